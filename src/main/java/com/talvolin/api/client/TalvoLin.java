/*
 * Connects an app to two IR SDK services, control and setup, and tells a TalvoLinCallback when
 * they are usable. create first runs isSdkAvailable, which resolves the static service package.
 * The constructor then binds both services and registers a receiver for added devices. The setup
 * connection obtains a session and registers a ready callback, and onSetupReady activates the
 * blaster and starts waitForReady. waitForReady polls four shared flags on a background thread
 * until it can call onReady. The IR and device calls need only the control side (isReady) and
 * report through lastResult, while the setup-side calls go through hasValidSession.
 */
package com.talvolin.api.client;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.talvolin.data.content.provider.IrDatabaseContent;

import java.util.ArrayList;
import java.util.List;

/**
 * Client for the IR blaster SDK: binds the control and setup services and reports readiness,
 * learning, added devices and errors to an TalvoLinCallback. Most methods store their result code
 * in lastResult, where 0 is success and 1 the default failure.
 */
public class TalvoLin {

    /**
     * Sets no context, session holder, callback or service binding; only the log line runs.
     */
    @Deprecated
    public TalvoLin() {
    	Log.d("TalvoLin", "TalvoLin()");
    }

    /**
     * The context is stored before initialize because binding and receiver registration both use
     * this.context. The session holder is created here so hasValidSession finds one.
     */
    protected TalvoLin(Context ctx, TalvoLinCallback callback) {
        if (logEnabled) {
            Log.d("TalvoLin", "TalvoLin(context, callback)");
        }
        this.context = ctx;

        this.sessionInfo = new SessionHolder();
        
        initialize(callback);
    }
    
    /**
     * Looks up a string named ir_3rdapp_mdm_policy in the host app's resources and shows it as a
     * short toast. A missing package, identifier or string is only logged.
     */
    private void showMdmPolicyToast() {
        Resources resources = null;
        PackageManager pm = this.context.getPackageManager();
        try {
        	resources = pm.getResourcesForApplication("com.lge.qremote");
        } catch (PackageManager.NameNotFoundException e) {
        	// can not find the QRemote App
            if (logEnabled) 
            	Log.w("TalvoLin", "com.lge.qremote package can not be found, string resources won't be extracted.");            
        }
        
        if (resources != null) {
            // getIdentifier returns 0 for an unknown name, which is why 0 skips the lookup.
            int resId = resources.getIdentifier("ir_3rdapp_mdm_policy", "string", "com.lge.qremote");
        	if (resId != 0) {
        		try {
		            String resvalue = resources.getString(resId);        
		            if (resvalue == null) {
		                if (logEnabled) Log.w("TalvoLin", "The resource string for IR policy is not found.");
		            } else {
		                if (logEnabled) Log.i("TalvoLin", "The resource is obtained : " + resvalue);
		                Toast.makeText(this.context, resvalue, Toast.LENGTH_SHORT).show();
		            }
	    		} catch (Resources.NotFoundException ex) {
	                if (logEnabled) Log.i("TalvoLin", "This resource ID for IR policy is not found : " + resId);
	    		}
        	} else {
        		if (logEnabled) Log.i("TalvoLin", "The resource with ir_3rdapp_mdm_policy name is not found.");
        	}
        }
    }

    /**
     * The callback is set before binding so the asynchronous connection and ready callbacks find
     * it. The receiver turns added-device broadcasts into onDeviceAdded calls.
     */
    protected void initialize(TalvoLinCallback callback) {
    	setCallback(callback);
    	
        bindServices2(this.context);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lge.qremote.action.DeviceAdded");
        context.registerReceiver(deviceAddedReceiver, filter);        
    }

    /**
     * Returns null whenever isSdkAvailable is false, including when it has just asked another
     * service to download or enable the host app, so callers must check for null.
     */
    public static TalvoLin create(Context ctx, TalvoLinCallback callback) {
        if (TalvoLin.isSdkAvailable(ctx)) {
            return new TalvoLin(ctx, callback);
        }

        return null;
    }

    /**
     * Joins two sources: device names from the devices content provider, skipping rows whose type
     * name is Flexible, and device objects from the control service. A device is kept only if its
     * id has a provider row, and it takes its name from that row. Returns null when not ready,
     * when the query has no rows, on a remote failure, or when the service returns no devices.
     */
    public Device[] getDevices() {
    	
    	Context context = this.context;
    	
    	if (isReady()) {
    		ContentResolver resolver  = context.getContentResolver();
			Cursor cursor = resolver.query(IrDatabaseContent.Devices.CONTENT_URI, new String[]{"device_id", "device_name", "room_key"}, "device_type_name <> 'Flexible'", null, null);
			try {
				if (cursor != null && cursor.getCount() > 0) {
					// Maps device_id to device_name; with a duplicate id, the last row's name
					// wins.
					SparseArray<String> names = new SparseArray<String>(cursor.getCount());
					
					while (cursor.moveToNext()) {
						
						names.put(cursor.getInt( cursor.getColumnIndex("device_id") ), cursor.getString( cursor.getColumnIndex("device_name") ));
					}
					
					com.irservice.aidl.SdkDevice[] sdkDevices = null;
					if (logEnabled) Log.d("TalvoLin", "getDevices of control.");
					try {
						sdkDevices = controlService.getDevices();
					} catch (RemoteException e) {
						e.printStackTrace();
						return null;
					}
					
					// Stores the control service's converted last result code after the device
					// fetch.
					this.lastResult = getLastResult();
					
					if (sdkDevices != null && sdkDevices.length > 0) {
						Device[] objects = DeviceConverter.toDevices(sdkDevices);
						List<Device> devList = new ArrayList<Device>();
						for (Device device : objects) {
							if (device != null) {
								// only devices listed in the device table are returned
								if (names.indexOfKey(device.id) >= 0) {
									device.setName(this.context, names.get(device.id));
									devList.add(device);
								}
							}
						}
						
						if (logEnabled) Log.d("TalvoLin", "Obtained devices count [" + devList.size() + "].");
						// Example: provider ids 3 and 5 with service ids 3, 4 and 5 give devices 3
						// and 5. The result is also kept in the devices field.
						this.devices = new Device[devList.size()];
						return devices = (Device[]) devList.toArray( this.devices );
					}
				} else {
					if (logEnabled) Log.d("TalvoLin", "There are no items in the tblDevices.");
				}
			} finally {
				if (cursor != null) cursor.close();
			}
		} else {
			if (logEnabled) Log.w("TalvoLin", "getDevices failed, invalid control environment settings.");
		}
        
        return null;
    }

    /**
     * Like sendIr, this returns 1 when the control service isn't ready.
     */
    public int sendPattern(int callingframe, int[] command) {
    	if (!isReady()) {
    		this.lastResult = 1;
    		return this.lastResult;
    	}
    	try {
			// The raw code is mapped by ResultCodes.fromSdkResult before the prohibited check, so
			// the comparison uses the mapped code.
			this.lastResult = ResultCodes.fromSdkResult(controlService.transmitPattern(callingframe, command));
			
			if (this.lastResult == RESULT_ERROR_IR_TRANSMISSION_IS_PROHIBITED) {
				showMdmPolicyToast();
			}
			Log.d("TalvoLin", "Send IR Pattern: " + this.lastResult + " - " + ResultText.describe(this.lastResult));
		} catch (RemoteException e) {
			this.lastResult = 1;
			e.printStackTrace();
		}
      
        return this.lastResult;
    }

    public int sendIr(IrPattern p) {
    	        
    	// Starting at 1 means that being not ready, or a RemoteException from the transmit call,
    	// both return 1.
    	this.lastResult = 1;
    	
    	try {
    		if (isReady()) {
				this.lastResult = controlService.transmitIR(DeviceConverter.toSdkPattern(p));
				this.lastResult = ResultCodes.fromSdkResult(this.lastResult);
				if (this.lastResult == RESULT_ERROR_IR_TRANSMISSION_IS_PROHIBITED) {
					showMdmPolicyToast();
				}
            }
            
            if (logEnabled) Log.d("TalvoLin", "IR sent, result: " + this.describeResult(this.lastResult));

        } catch (RemoteException e) {
            e.printStackTrace();
            Log.e("TalvoLin", "Send IR failed: " + e.getMessage());
        }
    	
        return this.lastResult;
    }

    public int stopIr() {
    	
    	// Follows the same pattern as sendIr. waitForReady also uses this call as a probe,
    	// treating 0 as proof that the control service answers.
    	this.lastResult = 1;
		try {
			if (isReady()) {
				this.lastResult = controlService.stopIR();
				this.lastResult = ResultCodes.fromSdkResult(this.lastResult);
	        }

	        if (logEnabled) Log.d("TalvoLin", "IR stopped, result: " + this.describeResult(this.lastResult));

		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("TalvoLin", "Stop IR failed: " + e.getMessage());
		}
    	
    	return this.lastResult;
    }
    
    /**
     * Registers only after hasValidSession succeeds. That check may reconnect, sleep, activate or
     * throw RemoteException, and the exception reaches the caller.
     */
    protected void registerLearnCallback() throws RemoteException {
    	if (this.hasValidSession()) {
    		setupService.registerLearnCallback(this.learnCallback);
    	}
    }
    
    public void setCallback(TalvoLinCallback callback) {
    	this.callback = callback;
    }
        
    public String describeResult(int error) {
        return ResultText.describe(error);
    }
    
    /**
     * Returns the converted code without storing it in lastResult; 1 means not ready or a failed
     * remote call.
     */
    protected int getLastResult() {
    	int result = 1;
    	
    	try {
    		if (isReady()) {
				result = controlService.getLastResultCode();
				result = ResultCodes.fromSdkResult(result);
	        }
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.e("TalvoLin", "getLastResultcode() failed: " + e.getMessage());
		}
    	
    	return result;
    }
    
    /**
     * Returns the setup service's code as is, without ResultCodes.fromSdkResult, unlike the
     * control-side methods. 1 covers an invalid session and a remote failure.
     */
    protected int getSetupResult() {		
		try {
			if (this.hasValidSession()) {
				return this.setupService.getLastResultCode();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return 1;
	}

    /**
     * There are three outcomes. If the host app is missing, it asks an update service to download
     * it and returns false. If the app is installed but disabled, it asks that service to enable
     * it and returns false. Otherwise it resolves the SDK package and returns true when that is
     * non-null, or else shows a non-cancelable dialog.
     */
    public static boolean isSdkAvailable(Context context) {
    	final String packageName = "com.lge.qremote";
        if (!isPackageInstalled(context, packageName)) {
    		Intent i = new Intent("com.lge.appbox.commonservice.update");
    		i.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
    		i.putExtra("packagename", packageName);
    		i.putExtra("type", "download");
    		context.startService(i);

        	return false;
        } else {
        	if (isPackageDisabled(context, packageName)) {
        		Intent i = new Intent("com.lge.appbox.commonservice.update");
            	i.setComponent(new ComponentName("com.lge.appbox.client", "com.lge.appbox.service.AppBoxCommonService"));
        		i.putExtra("packagename", packageName);
        		i.putExtra("type", "enable");
        		context.startService(i);
        		
	        	return false;
        	} else {
	        	// bindServices2 reads this static field through getQuickSetPackage, so binding
	        	// depends on this check having run first.
	        	quickSetPackage = SdkPackageResolver.getSdkPackage(context);
	        	if (quickSetPackage != null) {
	        		return true;
	        	} else {
	                String title     = Build.MODEL;
	                AlertDialog.Builder builder = new AlertDialog.Builder(context);
	                builder.setTitle(title);
	                builder.setMessage(Html.fromHtml("<b>QuickSetSDK is not installed</b>"))
	                .setCancelable(false)
	                .setPositiveButton(Html.fromHtml("<b>OK</b>"), new DialogInterface.OnClickListener() {
	             	   public void onClick(DialogInterface dialog, int id) {
	             	   }
	                });   
	                
	                AlertDialog alert11 = builder.create();
	                alert11.show();
	                
	        	}
        	}
        }

        return false;
    }

    /**
     * Returns 0 when the session check fails. A RemoteException from that check propagates, and
     * the setup connection's catch absorbs it.
     */
    protected long obtainSessionId() throws RemoteException {
        if (this.hasValidSession()) {
        	return setupService.getSession();
        }
        
    	return 0;
    }
    
    protected static String getServiceClassName() {
    	return "com.uei.control.Service"; //$NON-NLS-1$
    }

    protected static String getQuickSetPackage() {
    	return quickSetPackage;
    }
    

    /**
     * Both services are bound to the same class in the resolved package and are told apart only by
     * the intent action. Each proxy field is cleared first, so isReady and hasValidSession see no
     * service until the matching onServiceConnected sets it.
     */
    protected void bindServices2(Context activity) {
		// bind to control service
		controlService = null;
		Intent control = new Intent("com.uei.control.IControl");
		control.setClassName(getQuickSetPackage(), getServiceClassName());

		activity.bindService(control, controlConnection, Context.BIND_AUTO_CREATE);
		
		// bind to setup service
		setupService = null;
		Intent setup = new Intent("com.uei.control.ISetup");
		setup.setClassName(getQuickSetPackage(), getServiceClassName());
		
		activity.bindService(setup, setupConnection, Context.BIND_AUTO_CREATE);
		
		if (logEnabled) {
			Log.d("TalvoLin", "TalvoLin bindServices() ");
		}
	}
    
    /**
     * Rebinds both services and starts a fresh readiness poll. It is called from the control
     * disconnect handler and when hasValidSession finds no setup service.
     */
    private void reconnect() {
		bindServices2(this.context);
		
		waitForReady();
    }
    
    /**
     * Runs on a new thread. It checks that the package is installed and registers the learn
     * callback, then polls every 50 ms for up to 10 seconds, roughly 200 polls at most. When all
     * four flags are true it calls onReady once and stops. If the deadline passes, onReady is not
     * called, and any exception ends the attempt after being printed.
     */
    private void waitForReady() {
    	new Thread() {
			@Override
    		public void run() {
                long start = System.currentTimeMillis();
                
                boolean installCheckPassed = false;
                
        		try {
        			PackageManager pm = context.getPackageManager();
    	            pm.getPackageInfo(getQuickSetPackage(), PackageManager.GET_ACTIVITIES);
    	            installCheckPassed = true;
        		} catch (PackageManager.NameNotFoundException e) {
        	            
        		}
        		
                if (installCheckPassed) {
                	try {
                		// subscribe to learn action
                		registerLearnCallback();
                		
                        while(System.currentTimeMillis() - start < 10000) {
                            if (logEnabled) Log.d("TalvoLin", "Setup service ready [" + setupReady + "] and connected [" + setupConnected + "].");
                            if (logEnabled) Log.d("TalvoLin", "Control service connected [" + controlConnected + "] and initialized [" + controlInitialized + "].");
                            
                            // controlInitialized is only ever set to true in this class, so one
                            // successful probe marks it for good.
                            if (stopIr() == 0) {
                            	controlInitialized = true;
                            }
                            
                            if (setupConnected && controlConnected && setupReady && controlInitialized) {
                            	callback.onReady();
                            	break;
                            }

                            Thread.sleep(50);
                        }
                	} catch (Exception e) {
                		e.printStackTrace();
                	}
                } else {
                	if (logEnabled) Log.e("TalvoLin", "No IR blaster SDK found.");
                }
				
				
			}
		}.start();
    }
    
    /**
     * Passes the session holder's activation key to the setup service. An invalid session or a
     * remote failure yields false.
     */
    private boolean activateBlaster() {
    	try {
    		if (this.hasValidSession()) {
    			return this.setupService.activate( this.sessionInfo.getActivationKey() );
    		}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return false;
    }
    
    /**
     * Clears sessionValid, then requires an activation key. With a setup service bound, it
     * validates sessionId. Code 0 means valid, -1 tries activation, 6 fetches a new session id and
     * accepts it if non-zero, 9 sleeps one second and retries, and any other code throws. Without
     * a setup service, it triggers reconnect and returns false.
     */
    protected boolean hasValidSession() 
    		throws RemoteException {

		sessionValid = false;
		
        if (logEnabled) Log.d("TalvoLin", "has ValidSession() start");

        if (this.sessionInfo == null) {
        	this.sessionInfo = new SessionHolder();
        }
        
        if (this.sessionInfo == null || this.sessionInfo.getActivationKey() == null) {
        	if (logEnabled) Log.w("TalvoLin", "Additional functionalities are not initialized to support setup operations.");
        	return sessionValid;
        }
        
        if (setupService != null) {
	        int result = setupService.validateSession( sessionId );
	        
	        if (result == 0) {
	            sessionValid = true;
	            return sessionValid;
	        }
	
	        if (logEnabled) Log.e("TalvoLin", "Invalid session result: " + result);
	
	        if (result == -1) { // activation required
	        	
	            if (this.activateBlaster()) {
	            	if (logEnabled) Log.d("TalvoLin", "Blaster activated.");
	            	return true;
	            }

	            if (logEnabled) Log.e("TalvoLin", "Failed to activate blaster. ");
	            
	            throw new RemoteException("TalvoLin not ready");
	            
	        } else if (result == 6) {//security violation
	        	// obtain new session
	            if (logEnabled) Log.i("TalvoLin", "Renew setup session.");
	            // The renewed id is accepted without being validated again.
	            sessionId = setupService.getSession();
	            if (this.sessionId != 0) {
	            	sessionValid = true;
	            } else {
	            	throw new RemoteException("TalvoLin not ready");
	            }
	        } else if (result == 9) {
	        	// retry session check
	        	if (this.retryCount < 3) {		        	
		        	// wait some time
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					retryCount++;
		            
		            return this.hasValidSession();
	        	} else {
	        		retryCount = 0;
		            throw new RemoteException("TalvoLin not ready");
	        	}
	        } else {
	            throw new RemoteException("TalvoLin not ready");
	        }
        
        } else {
        	reconnect();
    		
    		return false;
    	}
        return sessionValid;
    }
    
    /**
     * Any NameNotFoundException counts as not installed.
     */
    private static boolean isPackageInstalled(Context context, String packageName) {
    	PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;  
	}
    
    /**
     * Gives false when the package cannot be found, so an absent package is never reported as
     * disabled.
     */
    private static boolean isPackageDisabled(Context context, String packageName) {
		boolean reVal = false;
		PackageManager pm = context.getPackageManager();
		try{
			reVal = !pm.getApplicationInfo(packageName, 0).enabled;
		}catch(PackageManager.NameNotFoundException e){}
		return reVal;
	}

    /**
     * Only the control side counts, so send, stop and device calls proceed as soon as the control
     * service is bound, even before onReady.
     */
    private boolean isReady() {
    	return controlService != null && this.controlConnected;
    }
    
    /**
     * Static, so it affects every instance; several error, IR and broadcast logs are written
     * regardless of it.
     */
    protected static boolean logEnabled = true;

    private Device[] devices = null;

    
    /**
     * Static and shared by all instances; it is set by isSdkAvailable.
     */
    private static String quickSetPackage;
    
    private final int resultTimeout = 300;
    private final int retryLimit = 24;

    protected Context context;
    protected TalvoLinCallback callback;
    /**
     * This flag and the three readiness flags below are written by the connection and callback
     * objects and read by the polling thread in waitForReady.
     */
    protected boolean controlConnected = false;
    private  boolean controlInitialized = false;
	protected SessionHolder sessionInfo = null;
    protected com.irservice.aidl.ControlProxy controlService;
    protected com.irservice.aidl.SetupProxy setupService;
    private boolean setupConnected = false;
    private boolean setupReady = false;
    private boolean sessionValid;
    /**
     * 0 stands for no session; obtainSessionId also returns 0 when the session check fails.
     */
    protected long sessionId = 0;
    private int retryCount = 0;
    /**
     * 1 is the default failure code until a call stores a result.
     */
    protected int lastResult = 1;

	protected BroadcastReceiver deviceAddedReceiver = new BroadcastReceiver() {

	    @Override
        public void onReceive(Context context, Intent intent) {
	        if (intent != null) {
	        	// -1 is the default when the extra is absent, and it is treated as an invalid id.
	        	int deviceId = intent.getIntExtra("openSdkDeviceId", -1);
	        	
	        	if (deviceId != -1) {
	        		Log.i("TalvoLin", "Broadcast received, added device ID broad = " + deviceId);
	        		if (callback != null) {
	        			callback.onDeviceAdded(deviceId);
	        		} else {
	        			Log.e("TalvoLin", "TalvoLinCallback is not registered.");
	        		}
	        	} else {
	        		Log.e("TalvoLin", "Broadcast received, wrong device ID.");
	        	}
	        }
	    }
	};

	com.irservice.aidl.IControlCallback controlCallback = new com.irservice.aidl.IControlCallback() {
	
	    @Override
		public IBinder asBinder() {
	        return null;
	    }
	};

	/**
	 * Wraps the raw binder in a proxy and marks the control side connected. A failed callback
	 * registration is only logged, and the service still counts as ready.
	 */
	ServiceConnection controlConnection = new ServiceConnection() {

		// Called when the connection with the service is established
		@Override
        public void onServiceConnected(ComponentName className, IBinder rawService) {
	    	if (logEnabled) Log.d("TalvoLin", "IControl Connected");			

	    	controlService = new com.irservice.aidl.ControlProxy(rawService);
	    	controlConnected = true;
	
			try {
				controlService.registerCallback(controlCallback);

			} catch (RemoteException e) {
				Log.e("TalvoLin", e.getMessage());
				e.printStackTrace();
			}
        }

        // Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
        	// reconnect rebinds and starts a new poll before the fields below are cleared. That
        	// poll then waits up to 10 seconds for the flags to come back.
        	reconnect();
	    	if (logEnabled) Log.d("TalvoLin", "IControl disconnected");
	    		
	    	controlService = null;
	    	controlConnected = false;
        }
	};
	
	/**
	 * Obtains the session id and the setup result, then registers setupCallback so readiness
	 * arrives through onSetupReady. An exception stops these steps where it occurs, so a failed
	 * session check leaves the ready callback unregistered.
	 */
	private ServiceConnection setupConnection = new ServiceConnection() {

		// Called when the connection with the service is established
		@Override
        public void onServiceConnected(ComponentName className, IBinder rawService) {
	    	if (logEnabled) Log.d("TalvoLin", "Connect setup service...");
	    	
	    	try {
	    		setupService = new com.irservice.aidl.SetupProxy(rawService);
    			setupConnected = true;
				sessionId = obtainSessionId();
				lastResult = getSetupResult();

	    		if (logEnabled) Log.i("TalvoLin", "Setup service session ID obtained [" + sessionId + "].");

	    		setupService.registerReadyCallback(setupCallback);
	    		if (logEnabled) Log.d("TalvoLin", "HW ready callback registered.");
	    		
	    	} catch (Exception e) {
				if (logEnabled) Log.d("TalvoLin", e.toString());
				
			}
        }
		
		// Called when the connection with the service disconnects unexpectedly
        @Override
        public void onServiceDisconnected(ComponentName className) {
	    	if (logEnabled) Log.d("TalvoLin", "ISetup disconnected.");
	    		
	    	setupConnected = false;
	    	// With setupReady cleared, a later poll cannot finish until onSetupReady runs again.
	    	setupReady = false;
	    	setupService = null;
        }
        
	};
	
	/**
	 * A nonzero mapped status goes to onError, but setup is still activated and marked ready. The
	 * callback then unregisters itself so it runs once per registration, and starts the poll. A
	 * RemoteException during unregistering skips the poll.
	 */
	private com.irservice.aidl.ISetupReadyCallback setupCallback = new com.irservice.aidl.ISetupReadyCallback.Stub() {
		@Override
		public void onSetupReady(int Status) {
			try {
				if (logEnabled) Log.d("TalvoLin", "QS SDK Services callback: StatusCode = " + Status);
				int errorStatus = ResultCodes.fromSdkResult(Status);
				if (callback != null && errorStatus != 0) {
					callback.onError(errorStatus);
				}
				
				boolean activated = activateBlaster();
				lastResult = getSetupResult();
	    		if (logEnabled) Log.d("TalvoLin", "Activate quicksetservices " + activated + " : " + lastResult);
	    		
	    		setupReady = true;
	    		
	    		if (logEnabled) Log.d("TalvoLin", "Unregistering ISetupReadyCallback...");
	    		setupService.unregisterReadyCallback(setupCallback);
	    		if (logEnabled) Log.d("TalvoLin", "HW ready callback unregistered.");
					
				waitForReady();
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Progress is ignored, and completion is forwarded to onLearnComplete with the raw,
	 * unconverted status.
	 */
	com.irservice.aidl.ILearnCallback learnCallback = new com.irservice.aidl.ILearnCallback.Stub() {
		
		@Override
		public void learnIRProgress( int percent ) throws RemoteException {
			
		}

		@Override
		public void learnIRCompleted( int status ) throws RemoteException {
			if (logEnabled) {
				Log.d("TalvoLin", "learnIRCompleted  ReadyCallback...");
			}
			
			callback.onLearnComplete(status);						
		}
	};
	
	private SparseArray<String> deviceNames = null;
	
	/**
	 * The mapped result code that makes sendIr and sendPattern show the policy toast.
	 */
	private static final int RESULT_ERROR_IR_TRANSMISSION_IS_PROHIBITED = 18;

}
