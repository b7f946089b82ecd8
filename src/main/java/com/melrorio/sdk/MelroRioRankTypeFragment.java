/*
 * Fetches one rank and lists it. onCreateView builds the list and its adapter over rows, then
 * requests rankService with the fragment as observer. downloadTaskUpdate passes the reply to the
 * main thread, where showRankList parses it and either replaces rows and hides the detail text, or
 * shows the detail. rank_upper and rankDefinedType must be set before the view is created, because
 * the request reads them there.
 */
package com.melrorio.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One rank's page: it asks rankService for the rank named rankDefinedType and lists its rows
 * (rank, nickname, score); an error reply shows its detail.
 */
public class MelroRioRankTypeFragment extends Fragment implements DownloadObserver {
	int fragmentIndex;
	boolean rank_upper;
	String rankDefinedType;

	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Backs the adapter. showRankList changes this same list in place and then notifies, so the
	 * object must never be swapped.
	 */
	private final ArrayList<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private TextView detailText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MYResource.getIdByName(getActivity(), "layout", "ariessdk_rank_list"), container, false);
		ListView rankList = (ListView) view.findViewById(MYResource.getIdByName(getActivity(), "id", "rank_list"));
		detailText = (TextView) view.findViewById(MYResource.getIdByName(getActivity(), "id", "rank_list_detail"));
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
		rankList.setAdapter(adapter);
		// The user name is empty here. uid, rank method and relation come from shared statics, and
		// upper is rank_upper written as "true" or "false".
		String postData = MelroRioHttpParams.getRequestPostBody(getActivity(), "", new String[][] {
				{ "uid", MelroRioUserMess.uid }, { "method", MelroRioSNS.rankMethod }, { "period", "" },
				{ "relation", MelroRioSNS.rankRelation }, { "upper", String.valueOf(rank_upper) },
				{ "titleInfo", "false" }, { "rankDefinedName", rankDefinedType }, { "lastInfo", "false" },
				{ "detail", "1" }, { "o_type", "json" } });
		DownloadTaskManager.getInstance(getActivity()).addDownloadTask(MelroRioHttpParams.COMMON_URL + "rankService",
				postData, rankDefinedType, this, true);
		return view;
	}

	@Override
	public void downloadTaskUpdate(String taskUrl, final String taskResult, int taskState) {
		// The handler posts to the main looper, because adapter and view changes must run there.
		handler.post(new Runnable() {
			@Override
			public void run() {
				showRankList(taskResult);
			}
		});
	}

	private void showRankList(String taskResult) {
		String hret = "1";
		String detail = FLB_JsonUtil.FAILURE_STRING;
		ArrayList<String> list = new ArrayList<String>();
		try {
			// The reply is a JSON array of name/value objects, and a null result parses as empty,
			// which leaves hret "1". For example, hret "0" plus a list value of
			// [{"rank":1,"nickname":"a","score":90}] gives the row "1. a    90".
			JSONArray reply = new JSONArray(taskResult == null ? "[]" : taskResult);
			for (int i = 0; i < reply.length(); i++) {
				String name = reply.getJSONObject(i).optString("name").trim();
				String value = reply.getJSONObject(i).optString("value");
				if (name.equals("hret")) {
					hret = value;
				} else if (name.equals("detail")) {
					detail = value;
				} else if (name.equals("list")) {
					// The list's value is itself a JSON array written as a string, so it is parsed
					// a second time.
					JSONArray records = new JSONArray(value);
					for (int j = 0; j < records.length(); j++) {
						JSONObject record = records.getJSONObject(j);
						list.add(record.optString("rank") + ". " + record.optString("nickname") + "    "
								+ record.optString("score"));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse error counts as failure, even after hret "0" was read, so a half-read list
			// is never shown.
			hret = "1";
		}
		// Only hret "0" replaces the rows. On failure the old rows stay and the detail text is
		// shown.
		if (hret.trim().equals("0")) {
			rows.clear();
			rows.addAll(list);
			adapter.notifyDataSetChanged();
			detailText.setVisibility(View.GONE);
		} else {
			detailText.setText(detail);
			detailText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void downloadImageUpdate(String filePath, int imageState, Object obj) {
	}
}
