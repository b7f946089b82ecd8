/*
 * Shows the redeem-code screen. onCreate sets the layout, stores the instance in the static
 * redeemAct and looks up each view by its resource name through MYResource. Clicks on the close
 * button finish the activity; the back and inform buttons are also routed to onClick.
 */
package com.melrorio.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MelroRioRedeemAct extends Activity implements View.OnClickListener{
	private Context mContext;
	/**
	 * Static reference to the most recently created instance, set in onCreate and never cleared
	 * here.
	 */
	protected static MelroRioRedeemAct redeemAct;
	
	private RelativeLayout aries_redeem_code_layout;
	private RelativeLayout redeem_code_top_layout;
	private ImageView redeem_close_btn;
	private ImageView redeem_code_inform_btn;
	
	private RelativeLayout redeem_code_bottom_layout;
	private EditText redeem_code_edit;
	private Button redeem_code_back_btn;
	
	private RelativeLayout aries_redeem_code_loading_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this ;
		redeemAct = this ;
		// Layouts and ids are resolved by name at runtime rather than through R, so these names
		// must match the host app's resources.
		setContentView(MYResource.getIdByName(getApplication(), "layout", "ariessdk_redeem_code"));
        initView();
	}
	
	private void initView() {
		aries_redeem_code_layout = (RelativeLayout) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "aries_redeem_code_layout"));
		aries_redeem_code_loading_layout = (RelativeLayout) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "aries_redeem_code_loading_layout"));
		
		redeem_close_btn = (ImageView) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_close_btn"));
		redeem_code_back_btn = (Button) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_code_back_btn"));
		redeem_code_bottom_layout = (RelativeLayout)findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_code_bottom_layout"));
		redeem_code_edit = (EditText) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_code_edit"));
		redeem_code_inform_btn = (ImageView) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_code_inform_btn"));
		redeem_code_top_layout = (RelativeLayout) findViewById(MYResource.getIdByName(getApplicationContext(), "id", "redeem_code_top_layout"));
		
		// Only these three views get this activity as their listener, so onClick only ever sees
		// them.
		redeem_close_btn.setOnClickListener(this);
		redeem_code_back_btn.setOnClickListener(this);
		redeem_code_inform_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so the buttons need distinct ids.
		if(v.getId() == redeem_close_btn.getId() || v.getId() == redeem_close_btn.getId())
		{
			finish();
		}else if(v.getId() == redeem_code_back_btn.getId()){
			
		}else if(v.getId() == redeem_code_inform_btn.getId()){
			
		}
	}

}
