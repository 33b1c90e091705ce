/*
 * Runs a lottery screen shown as a narrow dialog-style window. On first use it asks arithmetic
 * questions, then posts to a Volley-backed API to load the lottery campaign (dates, banner, gift,
 * timer length) and to check whether this device has won. Collecting a ticket starts a countdown
 * whose start and end times are stored in the activity's private preferences, so reopening the
 * screen restores the countdown and keeps the collect button disabled. The static ids set through
 * init and the setters go into every request as form parameters. init and initFlurryEvents are
 * expected to run before the activity starts: onCreate calls the events callback directly, and the
 * request queue is built from the context that init stores.
 */
package com.nordedex.lottery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance owns its own request queue, image loader, progress dialog and countdown timer, and
 * releases the queue and timer in onDestroy. Game, campaign and device ids live in static fields
 * that every instance and every request share.
 */
@SuppressLint("NewApi")
public class LotteryMainActivity extends Activity
{
	private static final String TAG = "LotteryMainActivity";
	/**
	 * Each API call appends an endpoint name to this base, such as GetCampaigns, NewTicket or
	 * CheckIsWinner, and sends a POST with form parameters.
	 */
	public String baseUrl = "http://games.example/TMS/API/GAMEAPI/";
	/**RequestQueue will handle all the HTTP requests**/
	private RequestQueue mRequestQueue;	
	
	/**
	 * Index into lotteryQuestionsList for the question on screen. It only moves forward after a
	 * wrong answer and is never reset within an instance.
	 */
	private int counter = 0; 
	private TextView questionTextView, answerTextView;
	private EditText answerEditText;
	private ArrayList<LotteryQuestionsModel> lotteryQuestionsList;
	private LotteryQuestionsModel lqm;
	
	private ImageLoader mImageLoader;
	private ProgressDialog pDialog;
	private LinearLayout countdownLayout;
	private TextView startDateTextView;
    private TextView endDateTextView;
	
	/**
	 * Countdown length in hours, as the Timer value of the lottery campaign. startTimer parses it,
	 * so it must hold a number before a ticket is collected.
	 */
	private String strCountdownTimer;
	private TextView secsTextView,minsTextView,hoursTextView;
	
	private NetworkImageView campaignImageView;
	
	/**
	 * Epoch milliseconds when the last ticket was collected, restored from the "time_start"
	 * preference. A value of 0 means no ticket was ever collected on this device.
	 */
	private long timerStarted; 
	/**
	 * Epoch milliseconds when the collect button becomes usable again, kept under the "time_end"
	 * preference.
	 */
	private long timerEnds;
	/**
	 * Current time captured when the screen opens or closes, compared against timerEnds to find
	 * the time left.
	 */
	private long reopened;
	private long totalTimeCountInMilliseconds;
	/**
	 * The countdown that is currently running. It is either restored in onCreate or started by
	 * startTimer, and onDestroy cancels it.
	 */
	private CountDownTimer cdt;
	
	//Ticket Code
	private TextView ticketCodeTextView;
	/**
	 * Overwritten by both checkIfUserIsWinner and collectNewTicket. After a failed collect it
	 * holds the milliseconds left before another ticket may be taken, not a ticket code.
	 */
	private String strTicketCode;
	
	private Button getNewTicketBtn;
	private Button viewWinnersBtn;
	
	//Winner Info
	private String strGiftDetails;
	private String strGiftImage;
	
	//Proceed to claim the prize
	private String firstName;
	private String lastName;
	private String middleName;
	/**
	 * Sent with NewTicket and VerifyWinnerTicket. It is empty until the claim form stores the
	 * number the user typed.
	 */
	private String mobileNumber;
	private String emailId;
	private String address;
	private String status;
	private String ticketId;
	private String ticketCode;
	private ArrayList<LotteryPreviousWinner> previousWinnerList;	
	private ArrayList<LotteryActiveUserTickets> activeUserTickets;
	
	/**
	 * Stored by init. getRequestQueue builds the Volley queue from this context, not from the
	 * activity.
	 */
	private static Context mContext;
	/**
	 * Receives named analytics events with a parameter map. The handlers call it without a null
	 * check, so initFlurryEvents has to set it first.
	 */
	private static LotteryEventsCallback eCallBack;
	/**
	 * Replaced with a new map before each event, so parameters from one event never carry into the
	 * next.
	 */
	private HashMap<String, String> mapEventsParams = new HashMap<String, String>();
	
	/**
	 * Decides whether cancelling the question dialog closes the whole activity. A correct answer
	 * clears it so the dialog can close while the lottery screen stays open.
	 */
	private boolean isCheckedCancel = true;
	
	private static String deviceId;
	private static String gameId = "";
	private static String gameName = "";
	private static String campaignId = "";
	private static String gcmId = "";
	private static String tokenId = "";
	private static String gameVersion = "";
	/**
	 * Static, so it outlives the activity instance within the process. The close button reports
	 * it.
	 */
	private static boolean isNewTicketCollected = false;
	
	/**
	 * Callback for checkIfUserIsWinner. It receives true only when the server's Success field is
	 * "true".
	 */
	public interface onTaskCompleted 
	{
        void onSuccess(boolean val);
    }
	
	/**
	 * Must be called before the activity opens. It stores the context used to build the request
	 * queue and computes the device id that every request sends.
	 */
	public static void init(Context context) 
	{
		mContext = context;
	    deviceId = LotteryUtils.getUniquePsuedoID(context);
	}
	
	/**
	 * Sets up the window, shows the question gate if needed, starts the campaign fetch, wires the
	 * buttons, and restores a countdown that is still running from stored times.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		//Show the activity full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Setting FLAG_KEEP_SCREEN_ON - to avoid sleep mode while lottery is playing
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The window is sized to 90% of the screen width. For example, 1080 px wide gives
		// (int)(1080 * 0.90) = 972 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = (int) (metrics.widthPixels * 0.90);
        
		setContentView(R.layout.lottery_activity_main); 
		
		// The layout is applied after setContentView so the window keeps this width with a
		// content-sized height.
		this.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// Once the user has answered correctly, this flag is saved as true and the question dialog
		// is never shown again on this device.
		SharedPreferences qaPrefs = getSharedPreferences("QUESTION_ANSWER", Context.MODE_PRIVATE);
		boolean checkQtsAnswered = qaPrefs.getBoolean("IS_QUESTIONS_ANSWERED", false);
		
		if (!checkQtsAnswered)
		{
			mapEventsParams = new HashMap<String, String>();
			eCallBack.onListenEvents("Q&A Submit", mapEventsParams);
			
			questionsDialog().show();
		}
		
		// An intent carrying this extra closes the activity at once and skips all setup below.
		// onDestroy then skips cancelling requests as well.
		if(getIntent().hasExtra("ON_BACK_FROM_TICKET_LIST"))
		{
			finish();
		}
		else
		{
			// Reads the campaign id that an earlier getActiveCampaigns response saved. The value
			// is only logged here.
			SharedPreferences lotteryCampaignIdShPrefs = getSharedPreferences("LOTTERY_CAMPAIGN_DATA", Context.MODE_PRIVATE);
			String storedCampaignId = lotteryCampaignIdShPrefs.getString("LOTTERY_CAMPAIGN_ID", "");
			Log.e(TAG, "STORED CampaignId ::" +storedCampaignId);

			// The getters return these same static fields, so the values are whatever the setters
			// last stored. campaignId is cleared here and filled in again by the campaign
			// response.
			gameId = LotteryMainActivity.getGameId();
			gameName = LotteryMainActivity.getGameName();
			campaignId = "";

			gcmId = getGcmId();
			tokenId = getTokenId();
			gameVersion = LotteryMainActivity.getGameVersion();

			mobileNumber = "";
			Log.e(TAG, "GCM id :: " + gcmId);
		
			// The request is asynchronous and Volley delivers its response on the main thread
			// after onCreate returns. The views looked up below are therefore ready when the
			// response fills them in. With no connection, the dates and banner stay empty.
			if (LotteryUtils.isConnectingToInternet(this))
			{
				//Get active campaigns
				getActiveCampaigns();
			}
			

			//Countdown UI variables
			secsTextView = (TextView) this.findViewById(R.id.secs_value_txtview);
			minsTextView = (TextView) this.findViewById(R.id.mins_value_txtview);
			hoursTextView = (TextView) this.findViewById(R.id.hrs_value_txtview);
			
			//Date UI variables
			startDateTextView = (TextView) this.findViewById(R.id.start_date_value_txtview);
			endDateTextView = (TextView) this.findViewById(R.id.end_date_value_txtview);
			
			//Terms UI variable
			TextView termsOfuse = (TextView)findViewById(R.id.terms_conditions_textview);
			// Opens the terms page in LotteryWebViewActivity, but only while online.
			termsOfuse.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
					{
						mapEventsParams = new HashMap<String, String>();
						eCallBack.onListenEvents("T&C Click", mapEventsParams);
						
						Intent i = new Intent(LotteryMainActivity.this, LotteryWebViewActivity.class);
						i.putExtra("weburl", "http://games.example/TMS/TC");
						startActivity(i);
					}
				}
			});

			//View Winners UI variables
			viewWinnersBtn = (Button) this.findViewById(R.id.view_past_winners_btn);
			// Fetches past winners and opens them in LotteryPreviousWinnersActivity.
			viewWinnersBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
					{
						mapEventsParams = new HashMap<String, String>();
						eCallBack.onListenEvents("Previous winners", mapEventsParams);
						
						getPreviousWinners();
					}
				}
			});

			//Your tickets UI variables
			LinearLayout userTicketLayout = (LinearLayout) this.findViewById(R.id.your_tickets_ll);
			// Fetches this device's tickets, saves their count and opens the ticket list.
			userTicketLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
					{
						mapEventsParams = new HashMap<String, String>();
						eCallBack.onListenEvents("Your tickets click", mapEventsParams);
						
						//Get all user tickets
						getActiveUserTickets();
					}
				}
			});

			//Collect your tickets UI variables
			getNewTicketBtn = (Button) this.findViewById(R.id.collect_your_tickets_btn);
			// Asks the server for a new ticket. The button is made non-clickable while a countdown
			// runs, so this only fires when collecting is allowed.
			getNewTicketBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
					{
						mapEventsParams = new HashMap<String, String>();
						eCallBack.onListenEvents("Collect Ticket", mapEventsParams);
						
						//Collect a new ticket
						collectNewTicket();
					}
				}
			});

			Button closeBtn = (Button) this.findViewById(R.id.lucky_draw_main_screen_close_btn);
			// Works out the time left from the stored end time, not from the running timer, and
			// reports it with the close event. For example, an end of 10:00:00 and a close at
			// 09:30:00 give 1,800,000 ms. An end time in the past, or none stored (0), gives 0.
			closeBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mapEventsParams = new HashMap<String, String>();
					
					SharedPreferences endTimerPreferences = LotteryMainActivity.this.getPreferences(Context.MODE_PRIVATE);
					long millis = endTimerPreferences.getLong("time_end", 0);
					Date date = new Date(millis);
					timerEnds = date.getTime();
					Log.e("This is the end time!", "" + timerEnds);
					
					Date currentDate = new Date(System.currentTimeMillis());
					reopened = currentDate.getTime();
					
					long newtotalTimeCountInMilliseconds = 0;
					if(reopened < timerEnds)
					{
						newtotalTimeCountInMilliseconds = timerEnds - reopened;
					}
					
					// The ticket count that getActiveUserTickets saved last. It is 0 until the
					// ticket list has been fetched once.
					SharedPreferences ticketPrefs = LotteryMainActivity.this.getSharedPreferences("TOTAL_TICKETS_COUNT_PREFS", Context.MODE_PRIVATE);
					int ticCount = ticketPrefs.getInt("TOTAL_TICKETS", 0);
					
					mapEventsParams.put("Ticket collected", "" + isNewTicketCollected);
					mapEventsParams.put("Existing ticket count", "" + ticCount);
					mapEventsParams.put("Time remaining for next ticket", "" + newtotalTimeCountInMilliseconds);
					
					eCallBack.onListenEvents("Close Lottery", mapEventsParams);
					
					finish();
				}
			});

			countdownLayout = (LinearLayout)findViewById(R.id.countdown_main_ll);
			campaignImageView = (NetworkImageView) this.findViewById(R.id.lucky_draw_main_screen_campaign_imageView);
			mImageLoader = getImageLoader();

			// getPreferences uses the same activity-private file each time, so the start and end
			// values come from what startTimer saved on an earlier visit.
			SharedPreferences startTimerPreferences = this.getPreferences(Context.MODE_PRIVATE);
			long millis1 = startTimerPreferences.getLong("time_start", 0);
			Date date = new Date(millis1);
			timerStarted = date.getTime();
			Log.e("this is the start time!", "" +timerStarted);

			SharedPreferences endTimerPreferences = this.getPreferences(Context.MODE_PRIVATE);
			long millis = endTimerPreferences.getLong("time_end", 0);
			Date date1 = new Date(millis);
			timerEnds = date1.getTime();
			Log.e("This is the end time!", "" + timerEnds);

			Date currentDate = new Date(System.currentTimeMillis());
			reopened = currentDate.getTime();
			
			// Restores the countdown only if a ticket was collected before and its end is still in
			// the future. For example, a 2-hour timer reopened 30 minutes after collecting runs
			// for 5,400,000 ms.
			if (timerStarted > 0 && reopened < timerEnds)
			{
				// The lottery_btn_4 background marks the button as disabled, and
				// setClickable(false) blocks taps until onFinish.
				getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_4);
				getNewTicketBtn.setClickable(false);
				
				long newtotalTimeCountInMilliseconds = timerEnds - reopened;
			
				SharedPreferences ticketPrefs = getSharedPreferences("TOTAL_TICKETS_COUNT_PREFS", Context.MODE_PRIVATE);
				int ticCount = ticketPrefs.getInt("TOTAL_TICKETS", 0);
				
				mapEventsParams = new HashMap<String, String>();
				mapEventsParams.put("Existing ticket count", "" + ticCount);
				mapEventsParams.put("Time remaining for next ticket", "" + newtotalTimeCountInMilliseconds);
				
				eCallBack.onListenEvents("Lottery Open", mapEventsParams);
				
				// Ticks once a second with the time left, and each tick redraws the hour, minute
				// and second fields.
				cdt = new CountDownTimer(newtotalTimeCountInMilliseconds, 1000)
				{
					@Override
					public void onTick(long leftTimeInMilliseconds)
					{
						// The string splits the time into hours and the minutes and seconds left
						// over. For example, 5,400,000 ms gives hours 1, minutes 90 - 60 = 30,
						// seconds 5400 - 5400 = 0, so "01:30:00".
						String hms = String.format("%02d:%02d:%02d",
								TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds), 
								TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds) -  
								TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(leftTimeInMilliseconds)),
								TimeUnit.MILLISECONDS.toSeconds(leftTimeInMilliseconds) - 
								TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(leftTimeInMilliseconds)));

						System.out.println("At start: " +hms);
						updateTimerView(leftTimeInMilliseconds);
					}

					@Override
					public void onFinish()
					{
						// When the countdown ends, the normal button background and clickability
						// come back and the countdown panel is hidden.
						Log.i(TAG, "Timer finished_2");
						
						getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_3);
						getNewTicketBtn.setClickable(true);
						countdownLayout.setVisibility(View.GONE);

					}
				}.start();
			}
		}
	}
	
	/**
	 * These static accessors hold process-wide values that the host sets before opening the
	 * screen. Every request's getParams reads the fields directly.
	 */
	public static String getGameId()
	{
		return gameId;
	}

	public static void setGameId(String mGameId)
	{
		gameId = mGameId;
	}

	public static String getGameName()
	{
		return gameName;
	}

	public static void setGameName(String mGameName)
	{
		gameName = mGameName;
	}

	public static String getCampaignId()
	{
		return campaignId;
	}

	public static void setCampaignId(String mCampaignId)
	{
		campaignId = mCampaignId;
	}

	public static String getGcmId()
	{
		return gcmId;
	}

	public static void setGcmId(String mGCMId)
	{
		gcmId = mGCMId;
	}

	public static String getTokenId()
	{
		return tokenId;
	}

	public static void setTokenId(String mTokenId)
	{
		tokenId = mTokenId;
	}

	
	public static String getGameVersion()
	{
		return gameVersion;
	}

	public static void setGameVersion(String mGameVersion)
	{
		gameVersion = mGameVersion;
	}

	/**
	 * Posts the shared ids to CheckIsWinner and reports the result through mListener. A Success of
	 * "true" gives true, and any other value or a network error gives false. If the body fails to
	 * parse, mListener is never called. When isCalledFromGame is true, no progress dialog is shown
	 * or dismissed.
	 */
	public void checkIfUserIsWinner(final boolean isCalledFromGame, final onTaskCompleted mListener)
	{
		String tag_json_obj = "json_obj_req_get_check_user_is_winner";
		String url = baseUrl + "CheckIsWinner";
		Log.v(TAG, url);
		
		if (!isCalledFromGame) 
		{
			showProgressDialog();
		}
		
		
		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try
					{
						JSONObject jObject = new JSONObject(response);
						// org.json's getString turns a JSON boolean or null into the text "true"
						// or "null". A missing key throws and jumps to the catch.
						String isSuccess = jObject.getString("Success");
						String strSuccessMsg = jObject.getString("Message");
						String strTicketId = jObject.getString("Id");
						// This overwrites the shared strTicketCode, which displayTicketDialog
						// reads later.
						strTicketCode = jObject.getString("Code");

						Log.i(TAG, "isSuccess ::" +isSuccess);
						Log.i(TAG, "TicketId ::" +strTicketId);

						if (isSuccess.equals("true"))
						{
							Log.i(TAG, "Message ::" +strSuccessMsg);
							
							mListener.onSuccess(true);
							Log.e(TAG, "141111111 isCalledFromGame :: " +isCalledFromGame);
						}
						else
						{
							mListener.onSuccess(false);
							Log.e(TAG, "......User is not winner.....");
						}
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					if (!isCalledFromGame)
					{
						//dismiss progress dialog
						dismissProgressDialog();
					}
				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());
					
					if (!isCalledFromGame) 
					{
						//dismiss progress dialog
						dismissProgressDialog();
					}
					mListener.onSuccess(false);
				}
			}
		) 
		{
        	// Volley calls this to build the form-encoded POST body. It reads the static fields at
        	// that moment, not when the request was created.
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError 
			{
	 		 	Map<String, String> params = new HashMap<String, String>();
		 		
	 		 	params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId",	campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", tokenId);
		 		params.put("CampaignType", "Lottery based");
		 			
		 		Log.e(TAG, "GameId::" +gameId);
		 		Log.e(TAG, "GameName::" +gameName);
		 		Log.e(TAG, "CampaignId::" +campaignId);
		 		Log.e(TAG, "DeviceId::" +deviceId);
		 		Log.e(TAG, "GCMId::" +gcmId);
		 		Log.e(TAG, "TokenId::" +tokenId);
		 		
        		return params;
			}
		};
		// The tag lets onDestroy cancel this request if it is still pending.
		addToRequestQueue(strReq, tag_json_obj);	
	}
	
	/**Get active campaigns**/
	private void getActiveCampaigns()
	{
		//Tag used to cancel the request
		String tag_json_obj = "json_obj_req_get_active_campaigns";
		String url = baseUrl + "GetCampaigns";
		Log.v(TAG, url);
		
		showProgressDialog();
		
		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try 
					{
						JSONArray jArray = new JSONArray(response);
						Log.v(TAG, "Campaigns Array length :: " +jArray.length());
						// An empty array means there is no campaign, so the else branch finishes
						// the activity.
						if (jArray.length() > 0)
						{
							for (int i = 0; i < jArray.length(); i++)
							{
								JSONObject jObject = jArray.getJSONObject(i);
								String strCampaignName = jObject.getString("CampaignName");
								String strImageUrl = jObject.getString("Image");
								String strCampaignType = jObject.getString("CampaignType");
								Log.v(TAG, "Banner Image :: " +strImageUrl);

								//Skip entries without a campaign type
								if (strCampaignType != null && !strCampaignType.equals("null") && strCampaignType.length() > 0)
								{
									// Exact, case-sensitive match. If several entries match, the
									// last one decides campaignId and the timer.
									if (strCampaignType.equals("Lottery Based"))
									{
										campaignId = jObject.getString("CampaignId");
										Log.i(TAG, "CampaignId ::" +LotteryMainActivity.getCampaignId());

										// Saves the id so onCreate can read it back the next time
										// the screen opens.
										SharedPreferences lotteryCampaignIdShPrefs = LotteryMainActivity.this.getSharedPreferences("LOTTERY_CAMPAIGN_DATA", Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = lotteryCampaignIdShPrefs.edit();
										editor.putString("LOTTERY_CAMPAIGN_ID", campaignId);
										editor.commit();

										strCountdownTimer = jObject.getString("Timer");
										String strValidFrom = jObject.getString("ValidFrom");
										String strValidTo = jObject.getString("ValidTo");
										strGiftDetails = jObject.getString("GiftDetails");
										strGiftImage = jObject.getString("GiftImage");

										Log.e(TAG, "--------------- Lottery Based entered -----------");
										Log.i(TAG, "CampaignName ::" +strCampaignName);

										// Returns the start and end dates in "dd Mon yy" form.
										// Dates without a 'T' and two '-' separators throw into
										// the catch below, and the remaining fields are left
										// unset.
										String[] strDateArray = getActualDate(strValidFrom, strValidTo);
										startDateTextView.setText(strDateArray[0]);
										endDateTextView.setText(strDateArray[1]);
										
										// A missing, "null" or empty image URL keeps whatever
										// banner the layout already has.
										if (strImageUrl != null && !strImageUrl.equals("null") && strImageUrl.length() > 0)
										{
											// The listener shows lottery_add_banner while the
											// image loads and when it fails. setImageUrl then
											// binds the view to the same URL through the shared
											// loader.
											mImageLoader.get(strImageUrl, 
													ImageLoader.getImageListener(
															campaignImageView, 
															R.drawable.lottery_add_banner, 
															R.drawable.lottery_add_banner));
											campaignImageView.setImageUrl(strImageUrl, mImageLoader);
										}
									}
									else
									{
										Log.e(TAG, "--------------- Reward Merchandise -----------");
										String strFrequency = jObject.getString("Frequency");

										if (strFrequency != null && !strFrequency.equals("null") && strFrequency.length() > 0)
										{
											if (strFrequency.equals("Weekly"))
											{
											}
											else if (strFrequency.equals("Monthly"))
											{
											}
										}
									}
								}
							}
							
							// --------------------- Send API request to check if the user is Winner----------------------- //

							if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
							{
								checkIfUserIsWinner(false, new onTaskCompleted() 
								{
						            @Override
						            public void onSuccess(boolean val) 
						            {
						                // A winner gets the congratulations dialog, and its claim
						                // button leads to the claim form.
						                if (val) 
						                {
						                	Log.e(TAG, "14333333333333");
						                	dismissProgressDialog();
						                	displayCongratulationsDialog().show();
						                }
						                else
						                {
						                	Log.e(TAG, "145555555555555555");
						                }
						            }
						        });
							}
						}
						else
						{
							Toast.makeText(LotteryMainActivity.this, "No campaigns available. Try again later", Toast.LENGTH_SHORT).show();
							finish();
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					//dismiss progress dialog
					dismissProgressDialog();
					
				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());

					//hide progress dialog
					dismissProgressDialog();
				}
			}
		) 
		{
        	// Every campaign fetch sends the same CampaignType value along with the shared ids.
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError 
			{
                 Map<String, String> params = new HashMap<String, String>();
		 		 
		 		params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId",	campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", tokenId);
		 		params.put("CampaignType", "Lottery based");
 
                return params;
            }
		};
    	
    	// Adding request to request queue
		addToRequestQueue(strReq, tag_json_obj);
	}
	
	/**Get past winners**/
	private void getPreviousWinners()
	{
		String tag_json_obj = "json_obj_req_get_past_winners";
		previousWinnerList = new ArrayList<LotteryPreviousWinner>();
		String url = baseUrl + "GetPastWinners";
		Log.v(TAG, url);
		
		showProgressDialog();

		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try 
					{
						JSONArray jArray = new JSONArray(response);

						if (jArray.length() > 0) 
						{
							for (int i = 0; i < jArray.length(); i++)
							{
								JSONObject jObject = jArray.getJSONObject(i);
								String strGameName = jObject.getString("GameName");
								String strCampaignName = jObject.getString("CampaignName");
								String strTicket = jObject.getString("Ticket");
								
								String strWinningDate = jObject.getString("WinningDate");
								String strName = jObject.getString("Name");
								
								String strPrizeName = jObject.getString("GiftDetails");
								String strPrizeImageUrl = jObject.getString("GiftImage");

								Log.i(TAG, "GameName ::" +strGameName);
								Log.i(TAG, "CampaignName ::" +strCampaignName);
								Log.i(TAG, "Ticket ::" +strTicket);

								// The constructor already gets every value, and the setters below
								// store the same values again.
								LotteryPreviousWinner lpw = new LotteryPreviousWinner(strPrizeName, strPrizeImageUrl, strWinningDate, strTicket, strName);

								lpw.setWinningDate(strWinningDate);
								lpw.setTicketCode(strTicket);
								lpw.setWinnerName(strName);
								lpw.setPrizeName(strPrizeName);
								lpw.setPrizeUrl(strPrizeImageUrl);

								previousWinnerList.add(lpw);

							}
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
										
					//dismiss progress dialog and show the previous winners
					if (!isFinishing() && pDialog != null)
					{
						pDialog.dismiss();
						Log.e(TAG, "previousWinnerList.size():: " +previousWinnerList.size());
						Intent i = new Intent(LotteryMainActivity.this, LotteryPreviousWinnersActivity.class);
						i.putParcelableArrayListExtra("winner_list", previousWinnerList);
						startActivity(i);
					}
					
				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());
					dismissProgressDialog();
				}
			}
		) 
		{
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError
        	{
                 Map<String, String> params = new HashMap<String, String>();
		 		 
		 		params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId", campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", tokenId);
 
                 return params;
            }
		};
    	
    	// Adding request to request queue
		addToRequestQueue(strReq, tag_json_obj);
	}

	/**Get the available user tickets**/
	private void getActiveUserTickets()
	{
		String tag_json_obj = "json_obj_req_get_active_user_tickets";
		activeUserTickets = new ArrayList<LotteryActiveUserTickets>();
		String url = baseUrl + "GetAssignedTicket";
		Log.v(TAG, url);
		
		showProgressDialog();
		
		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try 
					{
						JSONArray jArray = new JSONArray(response);

						for (int i = 0; i < jArray.length(); i++)
						{
							JSONObject jObject = jArray.getJSONObject(i);
							String strTicketId = jObject.getString("TicketId");
							String strTicket = jObject.getString("Ticket");

							Log.i(TAG, "TicketId ::" +strTicketId);
							Log.i(TAG, "Ticket ::" +strTicket);

							LotteryActiveUserTickets laut = new LotteryActiveUserTickets(strTicket);
							laut.setTicketCode(strTicket);

							activeUserTickets.add(laut);
						}
					} 
					catch (Exception e)
					{
						// On a parse error, this returns before the count is saved or the list
						// opens, so the stored count from the last success stays.
						e.printStackTrace();
						dismissProgressDialog();
						return;
					}

					SharedPreferences totalTicketShPrefs = LotteryMainActivity.this.getSharedPreferences("TOTAL_TICKETS_COUNT_PREFS", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = totalTicketShPrefs.edit();	
					
					// For example, three tickets in the response store TOTAL_TICKETS = 3. The
					// close and open events read this value.
					int totalTickets = activeUserTickets.size();
					editor.putInt("TOTAL_TICKETS", totalTickets);
					editor.commit();
					
					//show the ticket list and dismiss progress dialog
					if (!isFinishing() && pDialog != null)
					{
						Intent i = new Intent(LotteryMainActivity.this, LotteryUserTicketListActivity.class);
						i.putParcelableArrayListExtra("tickets_list", activeUserTickets);
						startActivity(i);

						pDialog.dismiss();
					}
				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());
					dismissProgressDialog();
				}
			}
		) 
		{
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError 
        	{
                 Map<String, String> params = new HashMap<String, String>();
		 		 
		 		params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId",	campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", tokenId);
 
                return params;
            }
		};
    	
    	// Adding request to request queue
		addToRequestQueue(strReq, tag_json_obj);
	}
	
	/**Collect a new ticket**/
	private void collectNewTicket()
	{
		String tag_json_obj = "json_obj_req_collect_new_ticket";
		String url = baseUrl + "NewTicket";
		Log.v(TAG, url);
		
		showProgressDialog();
		
		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try 
					{
						JSONObject jObject = new JSONObject(response);
						String isSuccess = jObject.getString("Success");
						String strSuccessMsg = jObject.getString("Message");
						String strTicketId = jObject.getString("Id");
						strTicketCode = jObject.getString("Code");

						Log.i(TAG, "isSuccess ::" +isSuccess);
						Log.i(TAG, "Message ::" +strSuccessMsg);
						Log.i(TAG, "TicketId ::" +strTicketId);

						// Order matters: displayTicketDialog reads strTicketCode set above, and
						// startTimer writes the times that onCreate later restores.
						if (isSuccess.equals("true"))
						{
							//Disable the collect button until the countdown ends
							getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_4);
							getNewTicketBtn.setClickable(false);
							
							// Sets the static flag that the close event reports.
							isNewTicketCollected = true;
							
							//Show success dialog with Collected Ticket Code
							displayTicketDialog().show();
							
							//Start countdown timer
							startTimer();
							countdownLayout.setVisibility(View.VISIBLE);
						}
						else
						{
							//On failure the code holds the milliseconds left until the next ticket
							if (strTicketCode.length() > 0 && !strTicketCode.equals("null"))
							{
								Log.e(TAG, "Ticket cannot be collected. Time is still left to collect another ticket..");
								
								// A Code that is not a number throws NumberFormatException and
								// jumps to the catch, so the toast below is skipped.
								long millisecondsRemaining = Long.parseLong(strTicketCode);
									
								// For example, 3,723,000 ms gives hours 1, minutes 62 - 60 = 2,
								// seconds 3723 - 3720 = 3, so "01:02:03".
								String hms = String.format("%02d:%02d:%02d",
										TimeUnit.MILLISECONDS.toHours(millisecondsRemaining), 
										TimeUnit.MILLISECONDS.toMinutes(millisecondsRemaining) -  
										TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisecondsRemaining)),
										TimeUnit.MILLISECONDS.toSeconds(millisecondsRemaining) - 
										TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisecondsRemaining)));

								System.out.println("Time remaining: " +hms);
								// No CountDownTimer is started in this branch, so the value shown
								// does not tick down.
								updateTimerView(millisecondsRemaining);

								getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_4);
								getNewTicketBtn.setClickable(false);
								countdownLayout.setVisibility(View.VISIBLE);
							}
							else
							{
								Log.e(TAG, "Ticket cannot be collected. Tickets count empty");
							}
							
							Toast.makeText(LotteryMainActivity.this, strSuccessMsg, Toast.LENGTH_SHORT).show();
						}
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					//dismiss progress dialog
					dismissProgressDialog();

				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());
					dismissProgressDialog();
				}
			}
		) 
		{
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError
        	{
                 Map<String, String> params = new HashMap<String, String>();
		 		 
		 		params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId", campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", tokenId);
		 		// Only ticket collection also sends the game version and the mobile number. The
		 		// number stays empty until the claim form fills it.
		 		params.put("GameVersion", gameVersion);
		 		params.put("MobileNumber", mobileNumber);
 
                 return params;
            }
		};
    	
    	// Adding request to request queue
		addToRequestQueue(strReq, tag_json_obj);
	}
	
	/**Show progress dialog**/
	private void showProgressDialog()
	{
		if (pDialog == null)
		{
			pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("Loading. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}
		pDialog.show();
	}
	
	/**Hide progress dialog**/
	private void dismissProgressDialog()
	{
		if (!isFinishing() && pDialog != null)
		{
			pDialog.dismiss();
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		// Hides the progress dialog when the screen leaves the foreground, so it is not left
		// showing over another activity.
		super.onPause();
		
		//dismiss progress dialog
		dismissProgressDialog();
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels pending requests by tag, stops the countdown and stops the queue, so that
		// callbacks do not touch this activity's views after it is gone.
		super.onDestroy();
		
		// An instance that finished at once in onCreate never queued requests, so cancelling is
		// skipped for it.
		if(!getIntent().hasExtra("ON_BACK_FROM_TICKET_LIST"))
		{
			cancelPendingRequests("json_obj_req_get_active_campaigns");
			cancelPendingRequests("json_obj_req_collect_new_ticket");
			cancelPendingRequests("json_obj_req_get_active_user_tickets");
			cancelPendingRequests("json_obj_req_get_past_winners");
			cancelPendingRequests("json_obj_req_get_check_user_is_winner");
		}
		
		if (cdt != null)
		{
			cdt.cancel();
		}
		if (mRequestQueue != null)
		{
			mRequestQueue.stop();
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	/**
     * Returns an instance of RequestQueue.
     */
    public RequestQueue getRequestQueue() 
    {
        if (mRequestQueue == null) 
        {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }
        return mRequestQueue;
    }
    
    /**
     * Returns an instance of ImageLoader class.
     */
    public ImageLoader getImageLoader()
    {
        getRequestQueue();
        if (mImageLoader == null) 
        {
            mImageLoader = new ImageLoader(mRequestQueue,
                    new LruBitmapCache());
        }
        
        return this.mImageLoader;
    }
    
    /**
     * Adds the specified request to the global queue,
     * if tag is specified then it is used else Default TAG is used.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) 
    {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
    
    /**
     * Adds the specified request to the global queue using the Default TAG.
     */
    public <T> void addToRequestQueue(Request<T> req) 
    {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important
     * to specify a TAG so that the pending/ongoing requests can be cancelled. 
     */
    public void cancelPendingRequests(Object tag)
    {
        if (mRequestQueue != null) 
        {
            mRequestQueue.cancelAll(tag);
        }
    }
	
    /**Display the questions - before lottery starts**/
    public Dialog questionsDialog() 
    {
    	// inflate the custom dialog layout
    	View v = getLayoutInflater().inflate(R.layout.lottery_questions_custom_dialog_layout, null);
 
        //Builds the dialog for  displaying the questions
        final AlertDialog d = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setView(v).create();
 
        //retrieving the views
        questionTextView = (TextView)v.findViewById(R.id.question_dialog_question_textView);
        answerTextView = (TextView)v.findViewById(R.id.question_dialog_answer_textView);
        answerEditText = (EditText)v.findViewById(R.id.question_dialog_answer_editText); 
        
        //get Questions list from the array
        lotteryQuestionsList = getQuestions();
        // Starts from the current counter, so a second call on the same instance continues where
        // the last one stopped instead of at the first question.
        lqm = lotteryQuestionsList.get(counter);
        questionTextView.setText(lqm.getQuestion());
        
        // Back presses, the close button and d.cancel() all come here. Unless isCheckedCancel was
        // cleared, the whole activity finishes with the dialog.
        d.setOnCancelListener(new DialogInterface.OnCancelListener() 
        {

			@Override
			public void onCancel(DialogInterface dialog)
			{
				Log.e(TAG, "onCancel() called with");
				
				if(isCheckedCancel)
				{
					d.cancel();
					finish();
				}
				
			}
		});
        
        Button submitBtn = (Button)v.findViewById(R.id.question_dialog_submit_btn);
        submitBtn.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
            	String strAnswer = answerEditText.getText().toString();
            	
            	// Exact string comparison. For the first question the answer must be exactly "3",
            	// and "3 " or " 3" are rejected.
            	if (strAnswer.equals(lqm.getAnswer()))
            	{
            		// Must be cleared before d.cancel() below, because cancel fires the listener
            		// above, which would otherwise finish the activity.
            		isCheckedCancel = false;

            		answerTextView.setText(strAnswer);

            		Toast.makeText(LotteryMainActivity.this, "Your Answer is correct!", Toast.LENGTH_LONG).show();
            		d.cancel();

            		SharedPreferences qaPrefs = getSharedPreferences("QUESTION_ANSWER", Context.MODE_PRIVATE);
            		SharedPreferences.Editor editor = qaPrefs.edit();	
            		editor.putBoolean("IS_QUESTIONS_ANSWERED", true);
            		editor.commit();
            	}
            	else
            	{
            		// With ten questions, a wrong answer at indexes 0 to 8 moves to the next one.
            		// A wrong answer at index 9 closes the dialog and the activity.
            		if (counter < (lotteryQuestionsList.size() - 1))
            		{
            			Toast.makeText(LotteryMainActivity.this, "Incorrect answer. Try again!", Toast.LENGTH_LONG).show();

                		//show the next question and answer - if- available
                		counter++;
                		lqm = lotteryQuestionsList.get(counter);
                		questionTextView.setText(lqm.getQuestion());
                		// Resets the answer display and the input field for the new question.
                		answerTextView.setText("?");  
                		
                		answerEditText.setText("");
            		}
            		else
            		{
            			Toast.makeText(LotteryMainActivity.this, "Incorrect answer. Try again!", Toast.LENGTH_LONG).show();
            			d.cancel();
            			
            			finish();
            		}
            	}
            }
        });
        
        Button closeBtn = (Button)v.findViewById(R.id.question_dialog_close_btn);
        
        closeBtn.setOnClickListener(
		        new OnClickListener() 
		    	{
		            @Override
		            public void onClick(View v) 
		            {
		            	d.cancel();
		            	finish();
		            }
		        }
		     );	
       
        return d;
    }
	
    /**
     * A dialog that will display the Ticket code returned
     * by the server.
     */
    public Dialog displayTicketDialog() 
    {
    	// inflate the custom dialog layout
    	View v = getLayoutInflater().inflate(R.layout.lottery_ticket_custom_dialog_layout, null);
 
        //Builds the custom Ticket view and the Dialog alert box
        final AlertDialog d = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle).setCancelable(true).setView(v).create();
        
        ticketCodeTextView = (TextView)v.findViewById(R.id.ticket_dialog_textView);
        if (!strTicketCode.equals("null"))
		{
        	ticketCodeTextView.setText(strTicketCode);
		}
        
        Button submitBtn = (Button)v.findViewById(R.id.ticket_dialog_submit_btn);
        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            	mapEventsParams = new HashMap<String, String>();
				// Confirming reports an event and closes only the dialog, while the countdown
				// started by collectNewTicket keeps running.
				eCallBack.onListenEvents("Collect Ticket confirm", mapEventsParams);
            	
            	d.cancel();
            }

        });
        return d;
    }
    
    /**
     * Pairs each question with the answer at the same index, so the two arrays must keep the same
     * length and order.
     */
    private ArrayList<LotteryQuestionsModel> getQuestions()
    {	
    	//Hardcoding the questions and answers
    	String[] qts = {"1 + 2 = ", "2 + 3 = ", "3 + 5 = ", "1 + 4 = ", "2 + 6 = ", "2 + 4 = ", "2 + 2 = ", "4 + 3 = ", "4 + 5 = ", "4 + 4 = "};
    	String[] ans = {"3", "5", "8", "5", "8", "6", "4", "7", "9", "8"};
    	
    	ArrayList<LotteryQuestionsModel> questionsList = new ArrayList<LotteryQuestionsModel>();
    	
    	for (int i = 0; i < qts.length; i++) 
    	{
    		LotteryQuestionsModel lqm = new LotteryQuestionsModel();
        	lqm.setQuestion(qts[i]);
        	lqm.setAnswer(ans[i]);
        	
			questionsList.add(lqm);
    	}
    	
    	return questionsList;
    }

	/**
	 * Splits off the time at 'T', splits the date at '-', then builds day, month name and
	 * two-digit year. For example, "2015-03-20T00:00:00" gives "20 Mar 15".
	 */
	private String[] getActualDate(String strStartDate, String strEndDate)
	{
		//2015-01-08T00:00:00 ==> 2015-01-08
		String[] spilltedStartDate = strStartDate.split("T");
		String[] spilltedEndDate = strEndDate.split("T");

		Log.v("Start Date", spilltedStartDate[0]);
		Log.v("End Date", spilltedEndDate[0]);

		//2014-01-02 ==> 02 Jan 14
		String[] tempDateArray1 = spilltedStartDate[0].split("-");
		String str1 = tempDateArray1[2] +" " +getMonthName(tempDateArray1[1]) +" " +tempDateArray1[0].substring(2);

		String[] tempDateArray2 = spilltedEndDate[0].split("-");
		String str2 = tempDateArray2[2] +" " +getMonthName(tempDateArray2[1]) +" " +tempDateArray2[0].substring(2);

		String[] dateArray = {str1, str2};

		return dateArray;
	}

	/**
	 * Expects a two-digit, zero-padded month. Any other value, such as "3", returns an empty
	 * string, and a null value throws.
	 */
	public static String getMonthName(String month)
	{
		String newMonth = "";

		switch (month)
		{
			case "01":
				newMonth = "Jan";
				break;

			case "02":
				newMonth = "Feb";
				break;

			case "03":
				newMonth = "Mar";
				break;

			case "04":
				newMonth = "Apr";
				break;

			case "05":
				newMonth = "May";
				break;

			case "06":
				newMonth = "Jun";
				break;

			case "07":
				newMonth = "Jul";
				break;

			case "08":
				newMonth = "Aug";
				break;

			case "09":
				newMonth = "Sep";
				break;

			case "10":
				newMonth = "Oct";
				break;

			case "11":
				newMonth = "Nov";
				break;

			case "12":
				newMonth = "Dec";
				break;
		}

		return newMonth;
	}
    
    /**
     * Not cancelable, so the claim button is the only way out. The gift text falls back to "Prize"
     * when it is missing, "null" or empty.
     */
    public Dialog displayCongratulationsDialog() 
    {
    	// inflate the custom dialog layout
    	View v = getLayoutInflater().inflate(R.layout.lottery_congrats_custom_dialog_layout, null);
 
        //Builds the dialog that will show the Winner info
        final AlertDialog d = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setCancelable(false).setView(v).create();
        
        TextView prizeImgNameTextView = (TextView)v.findViewById(R.id.congrats_dialog_prize_name_textView);
        Log.v(TAG, "strGiftDetails :: " +strGiftDetails);
        if (strGiftDetails != null && !strGiftDetails.equals("null") && strGiftDetails.length() > 0)
        {
        	prizeImgNameTextView.setText(strGiftDetails);
        }
        else
        {
        	prizeImgNameTextView.setText("Prize");
        }

        Log.v(TAG, "strGiftImage :: " +strGiftImage);
        NetworkImageView prizeImage = (NetworkImageView) v.findViewById(R.id.congrats_dialog_imageView);
        if (strGiftImage != null && !strGiftImage.equals("null") && strGiftImage.length() > 0)
        {
        	// Creates the loader on demand in case the banner path never ran to create it.
        	if (mImageLoader == null) 
        	{
        		mImageLoader = getImageLoader();
			}
        	
        	mImageLoader.get(strGiftImage, 
					ImageLoader.getImageListener(
							prizeImage, 
							R.drawable.lottery_lucky_draw_main_logo, 
							R.drawable.lottery_lucky_draw_main_logo));
        	prizeImage.setImageUrl(strGiftImage, mImageLoader);
		}
        
        Button claimBtn = (Button)v.findViewById(R.id.congrats_dialog_claim_btn);
        
        claimBtn.setOnClickListener(new OnClickListener()
        {
               @Override
               public void onClick(View v) 
               {
            	   // Closes this dialog before opening the claim form, so the two are never shown
            	   // together.
            	   d.cancel();
            	   
            	   mapEventsParams = new HashMap<String, String>();
            	   eCallBack.onListenEvents("Claim reward", mapEventsParams);
            	   
            	   //Take details of winner
            	   displayClaimSubmissionFormDialog().show();
               }

		});
        return d;
    }
    
    /**
     * Collects the winner's name, email and mobile number. The values are checked in that order,
     * and each failure shows its own toast while the form stays open.
     */
    public Dialog displayClaimSubmissionFormDialog() 
    {
    	// inflate the custom dialog layout
    	View v = getLayoutInflater().inflate(R.layout.lottery_claim_submission_form_custom_dialog_layout, null);
 
        //Builds the Claim submission form as a dialog
        final AlertDialog d = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle).setCancelable(true).setView(v).create();
        
        final EditText nameEditText = (EditText)v.findViewById(R.id.claim_submission_form_dialog_full_name_editText);
        
        final EditText emailEditText = (EditText)v.findViewById(R.id.claim_submission_form_dialog_email_editText);
        
        final EditText contactEditText = (EditText)v.findViewById(R.id.claim_submission_form_dialog_mobile_editText);
        
        Button claimBtn = (Button)v.findViewById(R.id.claim_submission_form_dialog_submit_btn);
        
        claimBtn.setOnClickListener(new OnClickListener()
        {
               @Override
               public void onClick(View v) 
               {
            	   if(nameEditText.getText().length() > 0)
            	   {
            		   if (LotteryUtils.isValidEmail(emailEditText.getText().toString()))
            		   {
            			   if (LotteryUtils.validateEnterMobileNumber(contactEditText.getText().toString(), false))
            			   {
                			   // The fields are set before submitWinnerDetails queues the request,
                			   // because its getParams reads them when the body is built.
                			   firstName = nameEditText.getText().toString();
            				   emailId = emailEditText.getText().toString();
                    		   mobileNumber = contactEditText.getText().toString();

                    		   //Publish the claim event
                    		   if (LotteryUtils.isConnectingToInternet(LotteryMainActivity.this))
                    		   {
                    			   mapEventsParams = new HashMap<String, String>();
                    			   eCallBack.onListenEvents("Sumbit Claim reward form", mapEventsParams);
                    			   
                    			   //send request to API
                        		   submitWinnerDetails();
                        		   // The form closes only after the request has been queued, and
                        		   // only when online.
                        		   d.cancel();
                    		   }
                    		   else
                    		   {
                    			   Toast.makeText(LotteryMainActivity.this, "Network Error", Toast.LENGTH_SHORT).show();
                    		   }
            			   }
            			   else
            			   {
            				   Toast.makeText(LotteryMainActivity.this, "Enter a valid contact number.", Toast.LENGTH_SHORT).show();
            			   }
            		   }
            		   else
            		   {
            			   Toast.makeText(LotteryMainActivity.this, "Enter a correct email id.", Toast.LENGTH_SHORT).show();
            		   }
            	   }
            	   else
            	   {
                	   Toast.makeText(LotteryMainActivity.this, "Enter a correct name.", Toast.LENGTH_SHORT).show();
            	   }
            		 
               }

		});
        
        Button closeBtn = (Button)v.findViewById(R.id.claim_submission_form_dialog_close_btn);
        
        closeBtn.setOnClickListener(
		        new OnClickListener()
				{
		            @Override
		            public void onClick(View v) 
		            {
		            	mapEventsParams = new HashMap<String, String>();
		            	eCallBack.onListenEvents("Close button reward form fill", mapEventsParams);
		            	
		            	d.cancel();
		            }
		        }
		     );	
       
        return d;
    }

    /**Submit/update Winner Details API**/
    private void submitWinnerDetails()
    {
    	// This tag is not among those cancelled in onDestroy.
    	String tag_json_obj = "json_obj_req_get_submit_winner_details";
		String url = baseUrl + "VerifyWinnerTicket";
		Log.v(TAG, url);
		
		showProgressDialog();
		
		StringRequest strReq = new StringRequest(Request.Method.POST,url, 
			new Response.Listener<String>() 
			{
				@Override
				public void onResponse(String response) 
				{
					Log.e(TAG, response.toString());
					try 
					{
						JSONObject jObject = new JSONObject(response);
						String isSuccess = jObject.getString("Success");
						String strSuccessMsg = jObject.getString("Message");
						String strTicketId = jObject.getString("Id");

						Log.i(TAG, "isSuccess ::" +isSuccess);
						Log.i(TAG, "TicketId ::" +strTicketId);
						

						if (isSuccess.equals("true")) 
						{
							Log.i(TAG, "Message ::" +strSuccessMsg);
							
							Toast.makeText(LotteryMainActivity.this, "Details submitted. We will contact you and ship the prize.", Toast.LENGTH_LONG).show();
							
						} 
						else 
						{
							Log.e(TAG, "......Ticket claiming failed.....");
							
						}
						
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					//dismiss progress dialog
					dismissProgressDialog();
				}
	 		}, 
	 		new Response.ErrorListener() 
			{
				@Override
				public void onErrorResponse(VolleyError error) 
				{
					Log.e(TAG, "Error: " + error.getMessage());
					dismissProgressDialog();
				}
			}
		) 
		{
        	@Override
            protected Map<String, String> getParams() throws AuthFailureError 
			{
	 		 	Map<String, String> params = new HashMap<String, String>();
		 		
	 		 	params.put("GameId", gameId);
		 		params.put("GameName", gameName);
		 		params.put("CampaignId",	campaignId);
		 		params.put("DeviceId", deviceId);
		 		params.put("GCMId", gcmId);
		 		params.put("TokenId", "");
		 		params.put("TicketId", "");
		 		params.put("Ticket", "");
		 		params.put("Name", firstName);
		 		params.put("MobileNumber", mobileNumber);
		 		params.put("EmailId", emailId);
		 		params.put("Address", "");
		 		params.put("status", "");
		 			
        		return params;
        	}
		};
		addToRequestQueue(strReq, tag_json_obj);
    }

    /**
     * Records now as the start, sets the end to now plus the campaign's hours, saves both to
     * preferences and starts a one-second countdown. For example, a Timer of "2" gives 2 * 60 * 60
     * * 1000 = 7,200,000 ms.
     */
    private void startTimer()
    {
    	Date currentDate = new Date(System.currentTimeMillis());
    	timerStarted = currentDate.getTime();
		Log.e("This is the cur time:", ""+timerStarted);

		SharedPreferences startTimerPreferences = this.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor startEditor = startTimerPreferences.edit();
		//below is set to actual time that should be displayed
		startEditor.putLong("time_start", timerStarted);
		startEditor.commit(); 

		final Date endtime = new Date(System.currentTimeMillis());
		//The campaign timer is given in hours
		long countDownTimer = Long.parseLong(strCountdownTimer);
		long timeCountdown = ((countDownTimer*60*60) + 0 + 0)*1000;

		Log.v("Countdown-time", ""+timeCountdown);
		timerEnds = endtime.getTime() + timeCountdown;
		Log.e("This is the end time:  ",""+timerEnds);

		SharedPreferences endTimerPreferences = this.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor endeditor = endTimerPreferences.edit();
		//below is set to the actual time that should be displayed
		endeditor.putLong("time_end", timerEnds);
		endeditor.commit(); 

		totalTimeCountInMilliseconds = timeCountdown;
		
		// Replaces cdt, so onDestroy cancels the timer started most recently.
		cdt = new CountDownTimer(totalTimeCountInMilliseconds, 1000) 
		{
			public void onTick(long millisUntilFinished)
			{
				Log.i(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);

				String hms = String.format("%02d:%02d:%02d",
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished), 
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -  
						TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
				               TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
						);

				System.out.println(hms);

				updateTimerView(millisUntilFinished);
			}

			// Re-enables the collect button and hides the panel, the same as the restored timer in
			// onCreate.
			public void onFinish() 
			{
				Log.i(TAG, "Timer finished_1");
				getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_3);
				getNewTicketBtn.setClickable(true);
				countdownLayout.setVisibility(View.GONE);
			}
		}.start();
    }

    /**
     * Shows the countdown panel if hidden, then fills the hour, minute and second fields from the
     * remaining time. Hours have no upper limit, so 100 hours shows "100". Once less than a second
     * is left, for example 999 ms, the text reads "00:00:00" and the collect button is enabled
     * again.
     */
    private void updateTimerView(long millisUntilFinished)
    {
    	if(countdownLayout.getVisibility() == View.GONE)
    	{
    		countdownLayout.setVisibility(View.VISIBLE);	 
    	}
    	
    	// Later overwritten by the seconds part of the split string below.
    	secsTextView.setText((millisUntilFinished / 1000) + "");

    	String hms = String.format("%02d:%02d:%02d",
    			TimeUnit.MILLISECONDS.toHours(millisUntilFinished), 
    			TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -  
    			TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
    			TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
    			TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
    			);

    	System.out.println(hms);

    	String[] timeArray = hms.split(":");
    	hoursTextView.setText(timeArray[0].trim());
    	minsTextView.setText(timeArray[1].trim());
    	secsTextView.setText(timeArray[2].trim());

    	if (hms.equals("00:00:00"))
    	{
    		getNewTicketBtn.setBackgroundResource(R.drawable.lottery_btn_3);
    		getNewTicketBtn.setClickable(true);
    		countdownLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Stores the events callback in a static field shared by all instances. It must be set before
     * the activity is created.
     */
    public static void initFlurryEvents(LotteryEventsCallback eventsCallback) 
    {
    	eCallBack = eventsCallback;
	}
    
    /**
     * Returns the app's versionCode, or 0 if the package lookup fails.
     */
    public int getVersion(Context context) 
    {
        int i = 0;
        try 
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
           i = pInfo.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) 
        {
        }
        return i;
    }
}
