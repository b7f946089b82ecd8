/*
 * Runs background HTTP requests without duplicates and reports each result to a DownloadObserver.
 * addDownloadTask checks connectivity and encrypts the post body with LogUtils.getEncrypDESData.
 * It then starts a DownloadTaskThread unless one with the same key is already in downloadList.
 * Each thread retries its request, removes its key from that shared map, and then calls the
 * observer with the URL, the response text and a DOWNLOAD_* state.
 */
package com.melrorio.http;

import android.content.Context;
import android.widget.Toast;

import com.melrorio.sdk.LogUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载资源管理器
 *
 */
public class DownloadTaskManager {

    /** 访问开始 */
    protected static final int DOWNLOAD_START = 0 ;
    /** 访问成功 */
    protected static final int DOWNLOAD_FINISH = 1 ;
    /** 访问失败 */
    protected static final int DOWNLOAD_FAILED = 2 ;

    /**
     * A plain task is keyed by its URL, and a rank task by its URL plus rankDefinedName. A key
     * stays present only while its thread is running.
     */
    private ConcurrentHashMap<String, DownloadTaskThread> downloadList = null;
    private static DownloadTaskManager instance = null;
    private Context context;

    private DownloadTaskManager(Context context){
        downloadList = new ConcurrentHashMap<String, DownloadTaskThread>();
        this.context = context;
    }

    /**
     * The context is captured on the first call only; later calls return the same instance and
     * ignore their argument.
     */
    public static DownloadTaskManager getInstance(Context context) {
        if(instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public boolean addDownloadTask(String url, String postData, DownloadObserver observer, boolean isTipsNetWorkError) {

        boolean isAdd = true;

        // With no connection, nothing is queued and false is returned.
        if (!LogUtils.checkNetWork(context)) { // 无网络链接
            if (isTipsNetWorkError) {
                Toast.makeText(context.getApplicationContext(), "无网络连接,请检查网络设置后重试！", Toast.LENGTH_SHORT).show();
            }
            isAdd = false;

        } else {
            DownloadTaskThread download = null;
            String encrypDESData = LogUtils.getEncrypDESData(postData, true);
            // A second request for a URL that is still in flight is rejected, even if its post
            // data differs.
            if( !downloadList.containsKey(url) ) {
                download = new DownloadTaskThread(url, encrypDESData, observer);
                downloadList.put(url, download);
                download.start();
            } else {
                isAdd = false;//任务列队中已经存在此任务
            }
        }

        return isAdd;
    }

    public boolean addDownloadTask(String url, String postData, String rankDefinedName, DownloadObserver observer, boolean isTipsNetWorkError) {

        boolean isAdd = true;

        if (!LogUtils.checkNetWork(context)) { // 无网络链接
            if (isTipsNetWorkError) {
                Toast.makeText(context.getApplicationContext(), "无网络连接,请检查网络设置后重试！", Toast.LENGTH_SHORT).show();
            }
            isAdd = false;

        } else {
            DownloadTaskThread download = null;
            String encrypDESData = LogUtils.getEncrypDESData(postData, true);
            if( !downloadList.containsKey(url+rankDefinedName) ) {
                download = new DownloadTaskThread(url, encrypDESData, rankDefinedName, observer);
                downloadList.put(url+rankDefinedName, download);
                download.start();
            } else {
                isAdd = false;//任务列队中已经存在此任务
            }
        }

        return isAdd;
    }



    protected void finish(){
        downloadList.clear();
        downloadList = null;
        System.gc();
    }

    class DownloadTaskThread implements Runnable {

        private boolean isRankTask = false;
        private String Url;
        private String rankDefinedName;
        private String postData;
        private DownloadObserver observer;
        private String taskResult;
        private int state;

        boolean isRunning = false;

        protected DownloadTaskThread(String Url, String postData, DownloadObserver observer) {
            this.Url = Url;
            this.postData = postData;
            this.observer = observer;
            this.isRankTask = false;
        }

        protected DownloadTaskThread(String Url, String postData, String rankDefinedName,DownloadObserver observer) {
            this.Url = Url;
            this.postData = postData;
            this.rankDefinedName = rankDefinedName;
            this.observer = observer;
            this.isRankTask = true;
        }

        protected void start() {
            // 线程启动，下载开始
            isRunning = true;
            // isRunning must be true before the thread starts, or the loop in run would exit
            // without making any request.
            state = DOWNLOAD_START;
            new Thread(this).start();
        }

        /**
         * 下载资源
         *
         * @param downloadUrl
         *            下载路径
         * @return 下载结果，失败时为null
         */
        private String download(String downloadUrl, String postData) {

            String result = null;
            try {
                if(postData != null && !postData.trim().equals("")) {
                    if(downloadUrl.startsWith("http://")) {
                        result = AriesHttpTask.postRequest(context, downloadUrl, postData);
                    } else if(downloadUrl.startsWith("https://")) {
                        result = HttpsUtil.postData(context, downloadUrl, postData);
                    } else {
                        LogUtils.logE("非法的请求URL", downloadUrl);
                        result = null;
                    }

                } else {
                    result = AriesHttpTask.requestHttpContent(downloadUrl);
                }

            }catch(Exception e) {
                // Any exception becomes null, which run treats as a failed attempt and retries.
                e.printStackTrace();
                result = null;
            }

            return result;
        }


        public void run() {
            final int COUNT = 5;//只有最大请求5次
            int count = COUNT;

            state = DOWNLOAD_FAILED;
            // The post-decrement allows at most five attempts. A non-empty result stops the loop.
            // The one-second sleep also runs after a successful attempt, which delays the
            // notification.
            while (isRunning && (count--) > 0) {
                try {
                    taskResult = download(Url,postData);
                    if(taskResult != null && !taskResult.equals("")) {
                        state = DOWNLOAD_FINISH;
                        isRunning = false;
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The key is removed before the observer is called, so the observer can queue the same
            // request again from its callback.
            if( !isRankTask ) {
                downloadList.remove(Url);
            } else {
                downloadList.remove(Url+rankDefinedName);
            }

            notifyObserver();//完成后通知
        }

        /**
         * 通知观察者
         */
        private void notifyObserver() {

            // Runs on the worker thread, and reports the raw Url even for rank tasks. After
            // failure, taskResult holds the last attempt's null or empty text.
            if (observer != null) { // 回调通知
                LogUtils.logE("DownloadTaskManager 通知observer", Url);
                observer.downloadTaskUpdate(Url, taskResult, state);
            }
        }
    }
}
