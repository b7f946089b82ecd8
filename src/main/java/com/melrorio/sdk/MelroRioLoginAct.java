/*
 * Logs a user in with account and password. The button builds a body with the account as the user
 * name and has DownloadTaskManager fetch userLoginService. The reply comes back through
 * downloadTaskUpdate, which switches to the UI thread and parses it as XML. On success it fills
 * MelroRioUserMess's static user fields before closing the screen.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melrorio.http.DownloadObserver;
import com.melrorio.http.DownloadTaskManager;

/**
 * Account login: the account and password go to userLoginService; a reply with hret 0 logs the
 * user in and closes the screen, any other shows its detail.
 */
public class MelroRioLoginAct extends Activity implements DownloadObserver {
	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Ids come by name from MYResource, and a name missing from the app's resources yields 0.
		setContentView(MYResource.getIdByName(this, "layout", "melrorio_login"));
		accountEdit = (EditText) findViewById(MYResource.getIdByName(this, "id", "login_account"));
		passwordEdit = (EditText) findViewById(MYResource.getIdByName(this, "id", "login_password"));
		findViewById(MYResource.getIdByName(this, "id", "login_btn")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, while the password is sent exactly as typed, spaces
				// included.
				String account = accountEdit.getText().toString().trim();
				String postData = MelroRioHttpParams.getRequestPostBody(MelroRioLoginAct.this, account,
						new String[][] { { "account", account }, { "password", passwordEdit.getText().toString() },
								{ "detail", "1" }, { "o_type", "xml" } });
				DownloadTaskManager.getInstance(MelroRioLoginAct.this).addDownloadTask(
						MelroRioHttpParams.COMMON_URL + "userLoginService", postData, MelroRioLoginAct.this, true);
			}
		});
	}

	@Override
	public void downloadTaskUpdate(String taskUrl, final String taskResult, int taskState) {
		// Observer calls may arrive off the main thread; runOnUiThread makes the Toast and finish
		// run on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null result skips parsing and falls through to the failure text.
				MelroRioLoginBean user = taskResult == null ? null : FLB_JsonUtil.ParseLoginXmlElements(taskResult);
				if (user != null && "0".equals(user.getHret())) {
					MelroRioUserMess.uid = user.getUid();
					MelroRioUserMess.passport = user.getPassport();
					MelroRioUserMess.nickname = user.getNickname();
					MelroRioUserMess.isAriesLogin = true;
					finish();
				} else {
					String detail = user == null ? null : user.getDetail();
					Toast.makeText(MelroRioLoginAct.this, detail == null ? FLB_JsonUtil.FAILURE_STRING : detail,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	@Override
	public void downloadImageUpdate(String filePath, int imageState, Object obj) {
	}
}
