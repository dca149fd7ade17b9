/*
 * Shows a blinking, clickable ad image that rotates through images fetched from a server. onCreate
 * builds the view and a pulsing animation, then, if a network is up, getImageData starts the
 * ImageData background task. That task posts a query to JSONDATAURL and reads back a JSON array of
 * objects with id, url and applink. Each image is cached as a PNG under files/adDirectory, and its
 * bitmap and link are appended to two parallel static lists. A Timer then swaps the shown image
 * and its link on the UI thread, and a click opens the current link in a browser.
 */
package com.home.sdk.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.syterel.multiwindow.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Home extends Activity implements View.OnClickListener,Animation.AnimationListener{
	/**
	 * Read from the "adserver.url" system property, falling back to the built-in address when it
	 * is unset.
	 */
	public static final String JSONDATAURL = System.getProperty("adserver.url", "http://www.adserver.example/Blinker/jsonData.php");
	public static ImageView appImage;
	Animation blinkAnimation;
	/**
	 * Kept parallel with listOfAppLink: entry k of each list belongs to the same ad, because both
	 * are appended together for each loaded entry.
	 */
	public static List<Bitmap> listOfBitmap;
	public static List<String> listOfAppLink;
	/**
	 * Replaced in getImageData and cancelled in onStop; the fetch task schedules the rotation on
	 * whichever instance is current.
	 */
	public static Timer timer ;
	public static Context context;
	/**
	 * Index of the next ad to show; onCreate resets it to 0 and the timer task advances it on the
	 * UI thread.
	 */
	public static int i  =0;
	/**
	 * Snapshot of how many ads loaded, taken once after the fetch; the rotation wraps against it.
	 */
	public static int  size;

	/**
	 * These plain lists are replaced in onCreate by synchronized ones, because the background task
	 * appends to them while the UI thread reads them.
	 */
	public Home() {
		listOfBitmap = new ArrayList<Bitmap>();
		listOfAppLink = new ArrayList<String>();
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Allows every operation on the main thread under StrictMode.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		 // Found by the id R.string.app_name, which onClick matches against as well.
		 appImage = (ImageView)findViewById(R.string.app_name);
		appImage.setOnClickListener(this);
		timer = new Timer();
		 listOfBitmap = Collections.synchronizedList(new ArrayList<Bitmap>());
		 listOfAppLink = Collections.synchronizedList(new ArrayList<String>());
		 // Fades from full to 70% opacity in 500 ms and back, repeating forever, so the image
		 // pulses once per second.
		 blinkAnimation  = new AlphaAnimation(1.0f, 0.7f);
			blinkAnimation.setDuration(500); 
			blinkAnimation.setInterpolator(new LinearInterpolator()); 
			blinkAnimation.setRepeatCount(Animation.INFINITE); 
			blinkAnimation.setRepeatMode(Animation.REVERSE); 
			appImage.startAnimation(blinkAnimation);
		i = 0;
		// Without a connection nothing is fetched and no rotation is scheduled.
		if(isNetworkAvailable()){
			getImageData(getApplicationContext(),appImage,blinkAnimation);
		}
	}
  
	/**
	 * True only when an active network exists and reports connected; a null active network gives
	 * false.
	 */
	public boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	 /**
	  * The statics must be set before ImageData is built, because its constructor reads
	  * Home.context to find the files directory. Cancelling the old timer keeps two rotations from
	  * running at once.
	  */
	 public void getImageData(Context context,ImageView appImage,Animation blickAnimation){
		 if(timer != null) timer.cancel();
		 timer = new Timer();
		 Home.context = context;
		 Home.appImage = appImage; 
		 this.blinkAnimation = blickAnimation;
		ImageData id = new ImageData(JSONDATAURL);
		// Sent as the "queryForImageData" form field. Ordering by id sets the rotation order.
		String query = "SELECT image.id,image.url,image.applink FROM image ORDER BY image.id ";
		try{
			// A failure to start the task is only logged.
			id.execute(query);
		}catch(Exception e){
			Log.d("d","-->>>Exception "+e.getMessage());
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.string.app_name:{
			if(isNetworkAvailable()){
			// Holds the link of the ad currently shown, set alongside each image swap.
			CharSequence appLink = v.getContentDescription();
			// no link is set until the first ad image has been loaded
			if(appLink != null){
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink.toString()));
				startActivity(browserIntent);
			}
	}
		}
	}
	}


	@Override
	protected void onStop() {
		super.onStop();
		Log.d("d", "inside on stop ");
		// The rotation stops here and is only scheduled again by a new getImageData call.
		timer.cancel();
	}
	
class ImageData extends AsyncTask<String, Void, Void> {
		
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost ;
		HttpResponse httpResponse ;
		List<NameValuePair> queryParam ;
			StringBuilder responseData ;
		String imageJsonData ;
		File adDirectory ;
		/**
		 * Builds the POST request and ensures the cache directory exists; mkdirs' result is only
		 * logged.
		 */
		ImageData(String url){
			
			httpPost = new HttpPost(url);
			queryParam = new ArrayList<NameValuePair>();
			responseData  =  new StringBuilder();
			imageJsonData = new  String();		
			
			//Gets the directory path where these file will be stored 
			adDirectory = new File(Home.context.getFilesDir().getAbsolutePath()+"/adDirectory");
					//Checking whether the directory exists or not
					if(!adDirectory.exists()) {
						Log.d("d","directory does not exists");
						Log.d("d","directory creating "+adDirectory.mkdirs());
					}	
			}
		@Override
			protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(String... params) {
			
			// params[0] is the query string passed to execute.
			queryParam.add(new BasicNameValuePair("queryForImageData", params[0]));
			
			try{
				httpPost.setEntity(new UrlEncodedFormEntity(queryParam));
				try{
					httpResponse = httpClient.execute(httpPost);
					InputStream is = httpResponse.getEntity().getContent();
					BufferedReader br =  new BufferedReader(new InputStreamReader(is));
					String data ;
					// readLine drops line breaks, so the body is joined into one string before
					// JSON parsing.
					while((data = br.readLine())!=null){
						responseData.append(data);
					}
					Log.d("d", "response Data"+responseData.toString());
					
					imageJsonData = responseData.toString();
					JSONArray jsonArray  = new JSONArray(imageJsonData);
					JSONObject jsonObjects[] = new JSONObject[jsonArray.length()];
					
						for(int i=0;i<jsonObjects.length;i++){
							
							jsonObjects[i] = jsonArray.getJSONObject(i);
							// openConnection does not contact the server yet; the stream is read
							// only when the image is not cached.
							HttpURLConnection httpConnection = (HttpURLConnection)new URL(jsonObjects[i].getString("url")).openConnection();
							
							// The cache file is named by id, e.g. id 7 gives .../adDirectory/7, so
							// an id already on disk is reused without downloading.
							File file  = new File(adDirectory.getAbsolutePath()+"/"+jsonObjects[i].getInt("id"));
							Log.d("d","new file path "+file.getAbsolutePath());
							if(file.exists()){
								Log.d("d","file exists");
								listOfBitmap.add(BitmapFactory.decodeFile(file.getAbsolutePath()));
								listOfAppLink.add(jsonObjects[i].getString("applink"));
								// setting contentDes on first index by default.
								if(i==0){
									new Thread(){
										public void run(){
											try{
												runOnUiThread(new Runnable() {
													
													public void run() {			
														appImage.setAnimation(blinkAnimation);
														appImage.setImageBitmap(listOfBitmap.get(0));
														appImage.setContentDescription(listOfAppLink.get(0));	
														
													}
												});
											}catch(Exception e){
												Log.d("d","EXception in array index .....");
											}
										}
									}.start();}
								}
							else{
								Log.d("d","file does not  exist,  creating new one ");
							
							// decodeStream yields null for data it cannot decode. The entry is
							// then skipped and no link is added, so the two lists stay aligned.
							Bitmap orignal = BitmapFactory.decodeStream(httpConnection.getInputStream());
							httpConnection.disconnect();
							
							Log.d("d","file path "+file.getAbsolutePath());
							
							File imageFile = new File(file.getAbsolutePath());
								if(orignal != null && !imageFile.exists()){
									FileOutputStream fos = new FileOutputStream(imageFile);
									// On a compress failure the partial file is deleted and the
									// exception rethrown. The outer catch logs it, and the
									// remaining entries and the timer are then skipped.
									try{
										orignal.compress(Bitmap.CompressFormat.PNG,100,fos);
										fos.close();
									}catch(Exception e){
										fos.close();
										imageFile.delete();
										throw e;
									}
									fos.flush();							
									listOfBitmap.add(orignal);
									listOfAppLink.add(jsonObjects[i].getString("applink"));
									}
								
							 
								is.close();
								
							}
							
						}
						
						// The rotation is scheduled only when at least one ad loaded.
						size = listOfAppLink.size();
						if(size>0){
							// First tick after 1 s, then every 8 s at a fixed rate.
							int delay = 1000; //atleast 1 sec 
							int period = 8000;//after every 8 sec
							timer.scheduleAtFixedRate(new TimerTask() {
							public void run() {
								runOnUiThread(new Runnable() {
									public void run() {
										// A tick that finds the index at size only resets it and
										// draws nothing. With 3 ads, ticks show 0, 1, 2, then one
										// tick resets, so the last ad stays up for 16 s.
										if(i>=size){
										i=0;
										}else{
											Log.d("d","i"+i);
											try{
												appImage.setAnimation(blinkAnimation);
												appImage.setImageBitmap(listOfBitmap.get(i));
												appImage.setContentDescription(listOfAppLink.get(i));
												i++;
											}catch(IndexOutOfBoundsException ee){
												Log.d("d","Array index exception "+ee.getMessage());
											}catch(Exception e){
												Log.d("d","EXCEPTION "+e.getMessage());
												}
											}
										}
									});
								}
							}, delay, period);
					}
					
						Log.d("d","app link size"+listOfAppLink.size());
						Log.d("d","bitmap size"+listOfBitmap.size());	
						Log.d("d","image json data length "+imageJsonData.length());
						
					}//end of try block inside
					catch(Exception e){
						Log.d("d","Exception "+e.getMessage());
					}
				}
				catch(Exception e){
					Log.d("d","------Exception--"+e.getMessage());
				}
				return null;
			}
				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
				}	
			} //ImageData class end

		/**
		 * The animation listener callbacks do nothing.
		 */
		public void onAnimationEnd(Animation animation) {
		}


		public void onAnimationRepeat(Animation animation) {
		}


		public void onAnimationStart(Animation animation) {
		}
	}
