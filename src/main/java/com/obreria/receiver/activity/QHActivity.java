/*
 * Starts QHService when the screen is created, then wires test buttons that drive QHHandler: one
 * sends the POWER broadcast with an empty schedule list, two reboot or shut down the device, and
 * one shows the MAC address.
 */
package com.obreria.receiver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obreria.receiver.R;
import com.obreria.receiver.service.QHService;
import com.obreria.receiver.utils.QHHandler;

import java.util.ArrayList;

public class QHActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent i = new Intent(this, QHService.class);
		// From Android O a start from here must use startForegroundService, which obliges
		// QHService to call startForeground promptly; older releases use a plain start.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(i);
		} else {
			startService(i);
		}

		findViewById(R.id.btnTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("qihang.intent.action.POWER");
				ArrayList<String> powerString = new ArrayList<String>();
				// The empty list travels through QHService's receiver into QHHandler, so
				// DutyTimeManager.save gets an empty list before the clock settings are refreshed.
				intent.putStringArrayListExtra("power_string", powerString);
				intent.putExtra("message", "");
				sendBroadcast(intent);
			}
		});

		findViewById(R.id.btn_rt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QHHandler.getHandler().reboot(getApplicationContext());
			}
		});

		findViewById(R.id.btn_sd).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				QHHandler.getHandler().shutdown(getApplicationContext());
			}
		});

		findViewById(R.id.btn_getMac).setOnClickListener(
				new View.OnClickListener() {
					// Kept in the listener, so it holds the last value fetched; the label shows
					// "mac:" with an empty value when the remote call failed.
					String mac = "";

					@Override
					public void onClick(View v) {
						mac = QHHandler.getHandler().getMac(
								getApplicationContext());
						((Button) v).setText("mac:" + mac);
					}
				});

	}

}
