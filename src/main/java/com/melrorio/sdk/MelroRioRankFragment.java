/*
 * Shows ranking tabs. requestRankTitle posts a title request and shows a loading overlay. The
 * reply comes back through the DownloadObserver callback, which hands it to a Handler. The Handler
 * parses a name/value JSON array into rankTitleList and then rebuilds the pager and tab strip. The
 * lifecycle callbacks share three flags (isFirstShow, isSwitchTab, isOnStart), checked against
 * MelroRioCommunityAct.ShowPageIndex, to decide whether a resume must refetch titles.
 */
package com.melrorio.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;
import com.melrorio.ranking.MelroRioRankTitleBean;
import com.melrorio.ranking.PagerSlidingTabStrip;
import com.example.ariesgamessdk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hosts the rank tabs. It fetches the title list from rankService, then builds one
 * MelroRioRankTypeFragment per title inside the pager.
 */
public class MelroRioRankFragment extends Fragment implements View.OnClickListener,DownloadObserver,AdapterView.OnItemClickListener{
	
	private View mView;
	private Context mContext;
	private DisplayMetrics dm;
	private MelroRioViewPager tabPager;
    /**
     * Static, so all instances share the strip found by the most recent onCreateView;
     * requestRankTitle, the handler and initViewPager all work on it.
     */
    protected static PagerSlidingTabStrip tabs;
    protected static RelativeLayout aries_rank_title_loading_layout;
    private TextView rank_title_no_content_tv;
    
    /**
     * Changed only by parseRankTitlelListData, which swaps in a complete new list; initViewPager
     * and MyPagerAdapter size their tabs from it.
     */
    private ArrayList<MelroRioRankTitleBean> rankTitleList = new ArrayList<MelroRioRankTitleBean>();
    
    private boolean isFirstShow = true ;       //是否是第一次显示(目前只针对 主页面)
	private boolean isSwitchTab = false;       //是否切换了栏目
	private boolean isOnStart = false ;        //是否需要调用onStart 方法(针对第一切换到当前tab ， onStart 方法会优先于 onResume 执行)
	
	static MelroRioRankFragment newInstance(DisplayImageOptions op) {

        return new MelroRioRankFragment();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		// Application context, used for resource-name lookups and for the failure toast.
		mContext = getActivity().getApplicationContext() ;
		// The inflated view is kept across onCreateView calls, so the pager and its loaded tabs
		// survive view recreation and the lookups run only once.
		if(mView == null)
		{
			mView = inflater.inflate(MYResource.getIdByName(mContext, "layout", "ariessdk_ranking_actionbar"), container,false);
			setOverflowShowingAlways();
			dm = getResources().getDisplayMetrics();
			tabPager = (MelroRioViewPager) mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_ranking_slid_pager"));
			tabs = (PagerSlidingTabStrip) mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_ranking_slid_tabs"));
			aries_rank_title_loading_layout = (RelativeLayout) mView.findViewById(MYResource.getIdByName(mContext, "id", "aries_rank_title_loading_layout"));
			rank_title_no_content_tv = (TextView)mView.findViewById(MYResource.getIdByName(mContext, "id", "rank_title_no_content_tv"));
		}		
		// A cached view may still be attached to its old container, and a view can have only one
		// parent; returning it without detaching would make the new container throw
		// IllegalStateException when adding it.
		ViewGroup parent = (ViewGroup)mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		// This is the initial fetch, done only on first show while the rank page is shown. The
		// following onResume just clears the first-show flags.
		if(isFirstShow && MelroRioCommunityAct.ShowPageIndex == MelroRioSNS.SNS_RANK)
		{
			requestRankTitle(getActivity(), MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true,"");
		}
		
		return mView;
	}
	
	/**
	 * Called from the handler only after a successful parse with at least one title; every call
	 * creates fresh child fragments, each given its index, rank_upper false and its title's
	 * rankDefinedName.
	 */
	private void initViewPager()
	{
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		if(rankTitleList != null && rankTitleList.size()>0)
		{
			for(int i = 0; i < rankTitleList.size(); i++)
			{
			    MelroRioRankTypeFragment rankFragment = new MelroRioRankTypeFragment();
			    rankFragment.fragmentIndex = i ;
			    rankFragment.rank_upper = false;
			    rankFragment.rankDefinedType = rankTitleList.get(i).getRankTitleType();
			    fragmentsList.add(rankFragment);
			}
			// With a single title the strip is hidden and only the pager shows.
			if(rankTitleList.size() <= 1)
			{
				tabs.setVisibility(View.GONE);
			}else{
				tabs.setVisibility(View.VISIBLE);
			}
		}
		
		// The handler can run after the fragment is detached, when getActivity() returns null and
		// no fragment manager is reachable; the pager is then left as it was.
		if (getActivity() != null) {
			if(!isInitTab) //如果不是第一次进入栏目，需要初始化选中第一个栏目
			{ //此方法必须要在 setViewPager 之前执行（设置当前第一个界面为选中状态）
				tabs.setSelectPosition(0);
			}
			@SuppressWarnings("unused")
			RankFragmentPagerAdapter rankFragmentPagerAdapter = new RankFragmentPagerAdapter(getActivity() .getSupportFragmentManager(), tabPager, fragmentsList,rankTitleList);
			tabs.setListFragments(fragmentsList);
			tabs.setViewPager(tabPager, 0);
			setTabsValue();
			// After the first build this stays false, so every later rebuild selects tab 0 before
			// binding the pager.
			isInitTab = false ;
		}
		
	}
	
	boolean isInitTab = true;
	/**
	 * Converts sizes with the display metrics captured in onCreateView, so it must run after that;
	 * at density 2.0 the 1dp underline becomes 2px and the 2dp indicator 4px, and 13sp text
	 * becomes 26px when scaledDensity is also 2.0.
	 */
	private void setTabsValue() {
        tabs.setShouldExpand(true);
        // 设置Tab分割线的颜色
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab文本的颜色
        tabs.setTextColorResource(Color.parseColor("#595c5f"));
        // 设置Tab下划线Height
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        // 设置Tab下划线颜色
        tabs.setUnderlineColor(Color.TRANSPARENT);
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
        // 设置Tab Indicator的颜色
        tabs.setIndicatorColor(getResources().getColor(R.color.textcolor_default));
        //选中字体颜色
        tabs.setSelectedTextColor(getResources().getColor(R.color.textcolor_default));
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        
	}

	/**
	 * Sets ViewConfiguration's private sHasPermanentMenuKey to false through reflection, so the
	 * action bar shows an overflow menu even when a hardware menu key exists; any failure is
	 * printed and view setup continues.
	 */
	private void setOverflowShowingAlways() {
	    try {
	        ViewConfiguration config = ViewConfiguration.get(getActivity());
	        Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
	        menuKeyField.setAccessible(true);
	        menuKeyField.setBoolean(config, false);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	@Override
	public void onResume() {
		super.onResume();
		// A resume before any view exists does nothing and leaves the flags for the first real
		// resume.
		if(mView == null)
		{
			return ;
		}
		// Flow: a pause on the rank page marks a tab switch, so the next resume refetches. A stop/start
		// on the rank page clears that mark and sets isOnStart, so the resume right after onStart skips
		// the fetch.
		if(isFirstShow)
		{
			// The first resume follows the fetch already made in onCreateView, so it only clears
			// the flags.
			isFirstShow = false;
			isOnStart = false ;
		}else{
			// isSwitchTab stays true until the next onStart on the rank page, so every resume in
			// between refetches.
			if(isSwitchTab)
			{
				requestRankTitle(getActivity(), MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true,"");
			}else{
				if(!isOnStart)
				{
					if(MelroRioCommunityAct.ShowPageIndex == MelroRioSNS.SNS_RANK)
					{
						requestRankTitle(getActivity(), MelroRioSNS.rankMethod, "", MelroRioSNS.rankRelation, false, true,"");
					}
				}
			}
			// Cleared after every later resume, so only the resume right after onStart skips the
			// fetch.
			isOnStart = false ;
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Only a pause while the rank page is the page shown counts as a switch.
		if(MelroRioCommunityAct.ShowPageIndex == MelroRioSNS.SNS_RANK)
		{
			isSwitchTab = true ;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		if(MelroRioCommunityAct.ShowPageIndex == MelroRioSNS.SNS_RANK)
		{
			isSwitchTab = false;
			isOnStart = true ;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Builds its titles and fragments once, from rankTitleList at construction, so later list
	 * changes don't reach it; like initViewPager it also gives its fragments to the strip and sets
	 * the strip's visibility.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragment = new ArrayList<Fragment>();
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            if(rankTitleList != null && rankTitleList.size()>0)
            {
            	titles = new String[rankTitleList.size()];
            	for(int i = 0; i < rankTitleList.size(); i++)
            	{
            		titles[i] = rankTitleList.get(i).getRankTitleName();
            		
            		MelroRioRankTypeFragment rankFragment = new MelroRioRankTypeFragment() ;
            		rankFragment.fragmentIndex = i ;
            		rankFragment.rank_upper = false;
            		rankFragment.rankDefinedType = rankTitleList.get(i).getRankTitleType();
            		fragment.add(rankFragment) ;  
            	}
            	tabs.setListFragments(fragment);
            	if(rankTitleList.size() <= 1)
            	{
            		tabs.setVisibility(View.GONE);
            	}else{
            		tabs.setVisibility(View.VISIBLE);
            	}
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With no titles getCount returns 0, so the pager never asks for a title or an item.
            return (titles == null) ? "" : titles[position];
        }

        @Override
        public int getCount() {
        	return (titles == null) ? 0 : titles.length;
        }

        @Override
        public Fragment getItem(int position) {
        	return (fragment.size() == 0) ? null : fragment.get(position);
        }
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	
	/**
	 * 获取排行榜title
	 * @param context
	 * @param method
	 * @param period
	 * @param relation
	 * @param upper        上升排行榜
	 * @param titleInfo
	 * @param rankDefinedName
	 */
	 private void requestRankTitle(Context context ,String method ,String period ,String relation, boolean upper,boolean titleInfo,String rankDefinedName)
	 {
		 // The body format follows MelroRioHttpParams.isXmlData: XML wraps each field in its own
		 // tag, otherwise getJsonStrFormat appends key/value pairs, the last call passing true as
		 // its fourth argument. lastInfo=false, detail=1 and o_type=json are sent on every
		 // request.
		 String postData = null ;
			if(MelroRioHttpParams.isXmlData)
			{
				postData = "<args>"+MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)+"<uid>"+MelroRioUserMess.uid+"</uid><method>"+method+"</method>"
						+"<period>"+period+"</period><relation>"+relation+"</relation>"
						+"<upper>"+upper+"</upper><titleInfo>"+titleInfo+"</titleInfo><rankDefinedName>"+rankDefinedName+"</rankDefinedName><lastInfo>false</lastInfo><detail>1</detail>"+
							 "<o_type>json</o_type></args>";
			}else {
				postData = MelroRioHttpParams.getRequestPostHead(context, "", MelroRioHttpParams.isXmlData)+MelroRioHttpParams.getJsonStrFormat("uid", MelroRioUserMess.uid, false, false)
						+MelroRioHttpParams.getJsonStrFormat("method", method, false, false)+MelroRioHttpParams.getJsonStrFormat("period", period, false, false)
						+MelroRioHttpParams.getJsonStrFormat("relation", relation, false, false)+MelroRioHttpParams.getJsonStrFormat("upper", upper+"", false, false)
						+MelroRioHttpParams.getJsonStrFormat("titleInfo", titleInfo+"", false, false)+MelroRioHttpParams.getJsonStrFormat("rankDefinedName", rankDefinedName, false, false)
						+MelroRioHttpParams.getJsonStrFormat("lastInfo", "false", false, false)+MelroRioHttpParams.getJsonStrFormat("detail", "1", false, false)+
						MelroRioHttpParams.getJsonStrFormat("o_type", "json", false, true);
			}
			// The loading overlay is shown only if the manager accepted the task, and the handler
			// hides it when the reply arrives; downloadTaskUpdate matches the reply by this same
			// URL.
			boolean isAdded = DownloadTaskManager.getInstance(context).addDownloadTask(MelroRioHttpParams.COMMON_URL+"rankService", postData,this, true);
			if(isAdded)
			{
				aries_rank_title_loading_layout.setBackgroundColor(Color.WHITE);
				aries_rank_title_loading_layout.setVisibility(View.VISIBLE);
			}
	 } 
	    /**
	     * detail is not reset before a parse, so a failed reply without a detail entry shows the
	     * value left from earlier, at first this default text.
	     */
	    private String hret = "1" ;  //0 是正常的 1，表示出错了
	    private String detail = "操作失败" ;
	    
	    /**
	     * The no-argument Handler constructor binds to the Looper of the thread that created the
	     * fragment, so view updates run on that thread.
	     */
	    private class MyHandler extends Handler{
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 1:
					// Reset before parsing, so a reply with no hret entry counts as a failure.
					hret = "1" ;
					aries_rank_title_loading_layout.setVisibility(View.GONE);
					parseRankTitlelListData(taskResult);
					if(hret.trim().equals("0"))
					{
						if(rankTitleList != null && rankTitleList.size()>0)
						{
							rank_title_no_content_tv.setVisibility(View.GONE);
							initViewPager();
						}else{
							rank_title_no_content_tv.setVisibility(View.VISIBLE);
						}
					}else {
						// A null reply leaves detail empty, so neither the toast nor the
						// empty-content text appears.
						if(detail != null && !detail.equals(""))
						{
							rank_title_no_content_tv.setVisibility(View.VISIBLE);
							Toast.makeText(mContext, detail, Toast.LENGTH_LONG).show();
						}
					}
					break;
				}
			}
	    }
	    
	    /**
	     * Written by downloadTaskUpdate and read later by the handler; a second reply arriving
	     * before the message is handled replaces the first.
	     */
	    private String taskResult = "";
	    private  Handler mHandler = new MyHandler() ;
		@Override
		public void downloadTaskUpdate(String Url, String taskResult, int state) {
			LogUtils.logE("downloadTaskUpdate - Url", Url);
			LogUtils.logE("downloadTaskUpdate - taskResult", taskResult);
			LogUtils.logE("downloadTaskUpdate - state", state+"");
			this.taskResult = taskResult;
			Message message = new Message();
			// Replies for other URLs leave what at 0, which the handler ignores.
			if(Url.equals(MelroRioHttpParams.COMMON_URL+"rankService"))// 获取title
			{
				message.what = 1 ;
			}
			mHandler.sendMessage(message);
		}
		/**
		 * 解析获取的rankTitle 返回数据
		 * @param taskResult_
		 */
		private void parseRankTitlelListData(String taskResult_)
		{
			try {
				if (taskResult_ != null) {
					JSONArray json_array = new JSONArray(taskResult_);
					if(json_array != null)
					{
						for(int i = 0; i < json_array.length(); i++)
						{
							String name = json_array.getJSONObject(i).optString("name");
							if(name.trim().equals("detail"))
							{
								detail = json_array.getJSONObject(i).optString("value");
							}else if(name.trim().equals("hret")){
								hret = json_array.getJSONObject(i).optString("value");
							}else if(name.trim().equals("list"))
							{
								String rankStr = json_array.getJSONObject(i).optString("value");
								JSONArray rank_array = new JSONArray(rankStr);
								if(rank_array != null)
								{
									ArrayList<MelroRioRankTitleBean> rankTitleList_tmp = new ArrayList<MelroRioRankTitleBean>(); 
									for(int j = 0; j < rank_array.length(); j++)
									{
										MelroRioRankTitleBean bean = new MelroRioRankTitleBean();
										String rankTitleType = rank_array.getJSONObject(j).optString("rankDefinedName");//传给服务器的名字
										String rankTitleName = rank_array.getJSONObject(j).optString("name");//中文排行榜名称
										bean.setRankTitleType(rankTitleType);
										bean.setRankTitleName(rankTitleName);
										rankTitleList_tmp.add(bean);
									}
									// Beans are gathered in a temporary list first, so a
									// JSONException partway through leaves the old titles in
									// place; only a fully parsed list replaces them.
									if(rankTitleList.size() > 0 )
									{
										rankTitleList.clear(); //清空原先数组
									}
									rankTitleList.addAll(rankTitleList_tmp); //把新数据添加进入
								}
							}
						}
					}
				}else{
					hret = "1";
					detail = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void downloadImageUpdate(String filePath, int state, Object obj) {
			
		}
}
