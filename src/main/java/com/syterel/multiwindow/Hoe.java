/*
 * Shows a splash screen, creates the Woodcutter folder on external storage and plays three
 * animations while a background thread waits. After about splashtime milliseconds, or as soon as
 * the wait is interrupted, the thread opens MainActivity. It then finishes this activity so that
 * the splash is closed behind it.
 */
package com.syterel.multiwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;

public class Hoe extends Activity {
	protected boolean active = true;
	/**
	 * Splash length in milliseconds; the thread sleeps in 100 ms steps, so 3500 gives 35 sleeps.
	 */
	protected int splashtime = 3500;
	ImageView iv1, iv2;
	private File currentDir;
	
	private ProgressDialog m_ProgressDialog = null;
	private Runnable viewOrders;
	ImageButton ib1, ib2;
	ImageView iv3;
	
	private static File APP_FILE_PATH = new File(Environment
			.getExternalStorageDirectory().getPath() + "/Woodcutter/");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		iv1 = (ImageView) findViewById(R.id.imageView1);
		iv2 = (ImageView) findViewById(R.id.imageView2);
		iv3 = (ImageView) findViewById(R.id.crcl);

		currentDir = new File("/sdcard/Woodcutter/");

		viewOrders = new Runnable() {
			@Override
			public void run() {
			}

		};
		
		// mkdirs leaves the folder as it is if it already exists.
		APP_FILE_PATH.mkdirs();		

		Animation animOvershoot;
		animOvershoot = AnimationUtils.loadAnimation(this, R.anim.overshoot);
		iv1.startAnimation(animOvershoot);

		Animation animOvershootrev = AnimationUtils.loadAnimation(this,
				R.anim.overshootrev);
		iv2.startAnimation(animOvershootrev);

		Animation animrotate = AnimationUtils
				.loadAnimation(this, R.anim.rotate);
		iv3.startAnimation(animrotate);
		Thread splashTread = new Thread() {
			@Override
			public void run() {
				int waited = 0;
				try {
					while (active && waited < splashtime) {
						sleep(100);
						// If active turns false during a sleep, that sleep is not counted, and the
						// while test ends the loop.
						if (active) {
							waited += 100;
						}
					}
				} catch (InterruptedException e) {
					// do nothing
				} finally {
					// Placed in finally so that MainActivity opens even when a sleep is
					// interrupted.
					Intent first = new Intent(Hoe.this, MainActivity.class);
					startActivity(first); 
					
					finish();
				}
			}
		};
		splashTread.start();
	}
}
