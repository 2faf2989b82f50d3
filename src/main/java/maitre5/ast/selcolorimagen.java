/*
 * An Android activity that hosts an event module: each lifecycle override forwards its callback to
 * processBA, which raises the matching sub (activity_create, activity_resume, activity_pause, key
 * and menu events), and the static methods at the end are those subs. Creation is deferred until
 * the layout has a width; afterFirstLayout then builds the screen's BA, runs main's process
 * globals and this module's _globals, and raises activity_create and activity_resume in that
 * order. The subs share static state (_r, _g, _b, _solido, _dirimagenes, _imagenes) and reach the
 * views only through mostCurrent. The click subs either change the working colour and redraw it
 * through _muestra, or write main._selima and main._alesel and finish.
 */
package maitre5.ast;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The colour and image picker that mcajeros, mgrupos and mnotas open by name. It starts from the
 * colour main._pr1, _pg1, _pb1 and the solid flag main._psoli, shows main._titsel over the sample,
 * and offers a palette, a solid/gradient switch and the images of the Platos folder under the
 * default external folder. The choice goes back in main._selima, as "(C)255RRRGGGBBBF" (three-digit
 * red, green and blue, F 0 for a gradient to black and 1 for solid) or "(I)folder|file", with
 * main._alesel set to true; then the screen finishes. Back leaves main._selima as it was ("").
 */
public class selcolorimagen extends Activity implements B4AActivity{
	/**
	 * The instance that is being created or is resumed; onPause sets it to null, so the static
	 * subs assume a live, resumed screen when they touch views.
	 */
	public static selcolorimagen mostCurrent;
	/**
	 * Cleared by each onCreate and set once WaitForLayout sees a measured layout, so a
	 * WaitForLayout that runs again afterwards returns without rebuilding.
	 */
	static boolean afterFirstLayout;
    /**
     * True until the first activity_create of the process has been raised; that value is what
     * _activity_create receives as _firsttime.
     */
    static boolean isFirst = true;
	
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Shared by every instance in the process: the first onCreate builds it and later instances
	 * reuse it.
	 */
	public static BA processBA;
    /**
     * Per-instance and null until afterFirstLayout builds it; onResume relies on that null to skip
     * the resume event while creation is still waiting for the layout.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Set only when the screen pauses without finishing; the next onCreate finishes that older
     * instance if it is still alive, so only one copy stays open.
     */
    public static WeakReference<Activity> previousOne;
    	
public static Class<?> getObject() {
		return selcolorimagen.class;
	}
	/**
	 * Looked up once per instance on the first key, then cached for later key events.
	 */
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// A hook that returns true consumes the key before the module sees it.
		if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later Back is posted and true is returned at once; the posted runnable
			// raises activity_keypress later and finishes the screen if the sub returns false.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.keyCode = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;//consume
			}			
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		@Override
		public void run() {
			runDirectly(keyCode);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result consumes the key; false on Back finishes the screen; false on
			// any other key lets the system handle it.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
				return true;
			else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
		if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: null or true consumes the key, false passes it to the system.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
                return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it rather than the launching
		// one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
	@Override 
	public void onPause() {
		super.onPause();
        // A pause that comes before afterFirstLayout has built _activity has no module to notify.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (selcolorimagen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        // activity_pause is raised only while mostCurrent is set, with isFinishing as the
        // user-closed flag; Back finishing the screen gives true.
        if (mostCurrent != null)
		    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // From here on, ResumeMessage and WaitForLayout find mostCurrent null and do nothing.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Drops the reference so a destroyed instance is not finished again by the next onCreate.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted so it runs after onResume has returned; the message holds this
        	// instance only weakly.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// Skipped when the screen paused again, or another instance became current, before the
			// message ran.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (selcolorimagen) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// processBA passes the result on to whatever in the module started that request.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the globals sub, which is _globals below and gives mostCurrent fresh view
		// wrappers.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        // A grant result of 0 is PERMISSION_GRANTED; each permission is raised as its own
        // activity_permissionresult event with its name and a granted flag.
        for (int i = 0;i < permissions.length;i++) {
            Object[] o;
            if (grantResults[i] == 0)
                o = new Object[] {permissions[i], true};
            else
                o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
        }
        
    }
	/**
	 * Items are only collected here; onCreateOptionsMenu turns them into menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		try {
		
             // The action bar home button is enabled only when the module has a sub for it;
             // reflection keeps this working on API levels without an action bar.
             if (processBA.subExists("activity_actionbarhomeclick")) {
				Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
					getClass().getMethod("getActionBar").invoke(this), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items collected, false is returned and no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes on the bar when
				        // it fits.
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Event names are lowercased.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
		 // The home button raises _activity_actionbarhomeclick.
		 if (item.getItemId() == android.R.id.home) {
			
			processBA.raiseEvent(null, "activity_actionbarhomeclick");
			return true;
		}
        else
            return super.onOptionsItemSelected(item); 
	}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
   }
	/**
	 * Raises <eventName>_click with the item title as sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			// The item title is passed as the sender of the click event.
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static void initializeProcessGlobals() {
             try {
                // Runs main's initializeProcessGlobals through reflection, located by package
                // name; any failure is rethrown unchecked and stops creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first instance in the process builds processBA and records the display density;
        // later instances take the other branch and finish any paused older one.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "maitre5.ast", "maitre5.ast.selcolorimagen");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (selcolorimagen).");
				p.finish();
			}
		}
        processBA.runHook("oncreate", this, null);
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mostCurrent = this;
        // The shared screen BA stays cleared until afterFirstLayout sets it for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // WaitForLayout is posted here, 5 ms later, only when startFromActivity returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(processBA, wl, true))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// Retries every 5 ms until the root layout has been measured.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size before the views are added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Creation is abandoned when another instance became current while this one waited.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "maitre5.ast", "maitre5.ast.selcolorimagen");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this screen is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "maitre5.ast.selcolorimagen", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);			
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Order matters: main's process globals, then _globals to create the view wrappers, and
        // only then activity_create, which initializes and places those wrappers.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (selcolorimagen) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
		// activity_create may finish this screen or open another, so the current-instance check is
		// repeated before resume is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (selcolorimagen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu so that items added during activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The colour being chosen and its flag (0 gradient to black, 1 solid).
 */
public static int _r = 0;
public static int _g = 0;
public static int _b = 0;
public static int _solido = 0;
/**
 * The palette offered, as red, green and blue triples; a swatch's tag is its index here.
 */
public static final int[][] _paleta = new int[][]{{0,0,0},{64,64,64},{128,128,128},{192,192,192},{255,255,255},{128,0,0},
{255,0,0},{255,128,0},{255,200,0},{255,255,0},{128,128,0},{0,128,0},
{0,200,0},{0,255,128},{0,128,128},{0,255,255},{0,128,255},{0,0,255},
{0,0,128},{128,0,255},{128,0,128},{255,0,255},{255,128,192},{128,64,0}};
/**
 * The folder whose images are offered: Platos under the default external folder, where the
 * callers also look for dish images.
 */
public static String _dirimagenes = "";
/**
 * File names of the thumbnails in display order; a thumbnail's tag is its index here. Each
 * _leeimagenes rebuilds it, and _process_globals clears it.
 */
public static final java.util.ArrayList<String> _imagenes = new java.util.ArrayList<String>();
public anywheresoftware.b4a.objects.LabelWrapper _lbltitulo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblmuestra = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsolido = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnaceptar = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblimagenes = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scvimagenes = null;
/**
 * Clears the folder and image list when the process globals are run.
 */
public static String  _process_globals() throws Exception{
_dirimagenes = "";
_imagenes.clear();
return "";
}
/**
 * Each wrapper is new and uninitialized; _activity_create calls Initialize on each before adding
 * it.
 */
public static String  _globals() throws Exception{
mostCurrent._lbltitulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblmuestra = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnsolido = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnaceptar = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lblimagenes = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._scvimagenes = new anywheresoftware.b4a.objects.ScrollViewWrapper();
return "";
}
/**
 * Builds the screen: title, sample, palette (6 x 4 swatches), the solid/gradient and accept
 * buttons, and under them the images of the folder, four to a row.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
int _w = 0;
int _h = 0;
float _fs = 0f;
anywheresoftware.b4a.objects.LabelWrapper _sw = null;
// A working copy of main's colour; this screen never writes main._pr1, _pg1 or _pb1, so only the
// encoded choice in main._selima goes back.
_r = main._pr1;
_g = main._pg1;
_b = main._pb1;
// Any nonzero flag becomes 1, so _solido is always 0 or 1 and the toggle below stays in range; for
// example a main._psoli of 2 starts the screen as solid.
_solido = (int) ((main._psoli==0) ? 0 : 1);
// A missing or nonpositive app text size falls back to 16.
_fs = (float) (main._fzglo*main._textsizeratio);
if (_fs<=0) { 
_fs = (float) (16);};
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Color o imagen"));
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),main._nr1,main._ng1,main._nb1));
mostCurrent._lbltitulo.Initialize(mostCurrent.activityBA,"lbltitulo");
mostCurrent._lbltitulo.setText(BA.ObjectToCharSequence(main._titsel));
mostCurrent._lbltitulo.setTextSize(_fs);
mostCurrent._lbltitulo.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._lbltitulo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltitulo.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA));
mostCurrent._lblmuestra.Initialize(mostCurrent.activityBA,"lblmuestra");
// The sample repeats the title in white over the colour, so the caller can see the text against
// its background.
mostCurrent._lblmuestra.setText(BA.ObjectToCharSequence(main._titsel));
mostCurrent._lblmuestra.setTextSize(_fs);
mostCurrent._lblmuestra.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lblmuestra.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblmuestra.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (25),mostCurrent.activityBA));
// Each swatch is 10% of the width by 6% of the height. Swatch i sits in column i%6 and row i/6
// with a 2-pixel gap, so the 24 entries fill 4 rows; for example i=13 is column 1, row 2, at x =
// 34% + (w+2) and y = 9% + 2*(h+2).
_w = anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA);
_h = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6),mostCurrent.activityBA);
for (_i = 0; _i < _paleta.length; _i++) {
_sw = new anywheresoftware.b4a.objects.LabelWrapper();
_sw.Initialize(mostCurrent.activityBA,"muestra");
_sw.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB(_paleta[_i][0],_paleta[_i][1],_paleta[_i][2]));
_sw.setTag((Object)(_i));
mostCurrent._activity.AddView((android.view.View)(_sw.getObject()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (34),mostCurrent.activityBA)+(_i%6)*(_w+2)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (9),mostCurrent.activityBA)+(_i/6)*(_h+2)),_w,_h);
}
mostCurrent._btnsolido.Initialize(mostCurrent.activityBA,"btnsolido");
mostCurrent._btnsolido.setTextSize(_fs);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnsolido.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (36),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._btnaceptar.Initialize(mostCurrent.activityBA,"btnaceptar");
mostCurrent._btnaceptar.setText(BA.ObjectToCharSequence("Aceptar color"));
mostCurrent._btnaceptar.setTextSize(_fs);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnaceptar.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (34),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (36),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (30),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lblimagenes.Initialize(mostCurrent.activityBA,"lblimagenes");
mostCurrent._lblimagenes.setTextSize(_fs);
mostCurrent._lblimagenes.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),main._br1,main._bg1,main._bb1));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblimagenes.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (46),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6),mostCurrent.activityBA));
// The inner panel starts with no height; _leeimagenes sets it after counting the thumbnails.
mostCurrent._scvimagenes.Initialize(mostCurrent.activityBA,(int) (0));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._scvimagenes.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (2),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (52),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (46),mostCurrent.activityBA));
// The images are read first; _muestra then draws the sample and sets the label of _btnsolido, so
// both views must already be initialized.
_leeimagenes();
_muestra();
return "";
}
/** Shows the current colour on the sample, fading to black unless it is solid. */
public static String  _muestra() throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
int _c = 0;
// Two-stop top-to-bottom gradient: colour to black when _solido is 0, and colour to the same
// colour, which looks solid, when it is 1.
_c = anywheresoftware.b4a.keywords.Common.Colors.RGB(_r,_g,_b);
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_c,(_solido==0) ? anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (0),(int) (0)) : _c});
mostCurrent._lblmuestra.setBackground((android.graphics.drawable.Drawable)(_gd.getObject()));
// The button shows the current mode, so tapping it switches to the other one.
if (_solido==0) { 
mostCurrent._btnsolido.setText(BA.ObjectToCharSequence("Degradado"));
 }else {
mostCurrent._btnsolido.setText(BA.ObjectToCharSequence("S\u00f3lido"));
 };
return "";
}
/**
 * Lists the .jpg, .png, .gif and .bmp files of the images folder, by name, and shows each as a
 * thumbnail whose tag is its index in _imagenes. A file that does not decode is left out.
 */
public static String  _leeimagenes() throws Exception{
java.io.File[] _files = null;
anywheresoftware.b4a.objects.PanelWrapper _inner = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _lado = 0;
int _n = 0;
// The folder path is worked out again on every call rather than kept from an earlier run.
_dirimagenes = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/Platos";
_imagenes.clear();
_files = new java.io.File(_dirimagenes).listFiles();
// listFiles gives null when the folder is missing or cannot be read; an empty array then leads to
// the "Sin imágenes" label.
if (_files==null) { 
_files = new java.io.File[0];};
// File sorts by path name, case-sensitively on Android, so upper-case names come before lower-case
// ones.
java.util.Arrays.sort(_files);
_inner = mostCurrent._scvimagenes.getPanel();
// Each cell is a quarter of 96% of the screen width, giving four thumbnails to a row.
_lado = (int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (96),mostCurrent.activityBA)/(double)4);
for (java.io.File _f : _files) {
String _nombre = _f.getName();
// The extension is compared in lower case, so names ending in .JPG or .Png are accepted too.
String _ext = _nombre.toLowerCase();
if (!_f.isFile() || !(_ext.endsWith(".jpg") || _ext.endsWith(".png") || _ext.endsWith(".gif") || _ext.endsWith(".bmp"))) { 
continue;};
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
try { 
_iv.Initialize(mostCurrent.activityBA,"imagen");
_iv.SetBackgroundImageNew(anywheresoftware.b4a.keywords.Common.LoadBitmap(_dirimagenes,_nombre).getObject());
 } 
catch (Exception e) {
// A bitmap that fails to load is recorded as the last exception and skipped; _n is not advanced,
// so tags stay contiguous and still match positions in _imagenes.
processBA.setLastException(e);
continue;
 }
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_iv.setTag((Object)(_n));
// Cell n sits in column n%4 and row n/4, with a 2-pixel margin on every side; for example n=5 is
// placed at x = lado+2 and y = lado+2, with sides lado-4.
_inner.AddView((android.view.View)(_iv.getObject()),(int) ((_n%4)*_lado+2),(int) ((_n/4)*_lado+2),(int) (_lado-4),(int) (_lado-4));
_imagenes.add(_nombre);
_n = (int) (_n+1);
}
// The row count is rounded up: 5 images give (5+3)/4 = 2 rows, and 0 images give a panel of no
// height.
_inner.setHeight((int) (((_n+3)/4)*_lado));
if (_n==0) { 
mostCurrent._lblimagenes.setText(BA.ObjectToCharSequence("Sin im\u00e1genes en "+_dirimagenes));
 }else {
mostCurrent._lblimagenes.setText(BA.ObjectToCharSequence("Im\u00e1genes de "+_dirimagenes));
 };
return "";
}
public static String  _muestra_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
int _i = 0;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The tag holds the swatch's index in _paleta.
_i = (int) (BA.ObjectToNumber(_v.getTag()));
_r = _paleta[_i][0];
_g = _paleta[_i][1];
_b = _paleta[_i][2];
_muestra();
return "";
}
public static String  _btnsolido_click() throws Exception{
// Switches between 0 and 1 and redraws, without changing the colour.
_solido = (int) (1-_solido);
_muestra();
return "";
}
public static String  _btnaceptar_click() throws Exception{
// NumberFormat2 with 3 minimum integer digits and no grouping zero-pads each channel, so r=255,
// g=128, b=0 solid gives "(C)2552551280001".
main._selima = "(C)255"+anywheresoftware.b4a.keywords.Common.NumberFormat2(_r,(int) (3),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_g,(int) (3),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.NumberFormat2(_b,(int) (3),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.False)+BA.NumberToString(_solido);
main._alesel = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
return "";
}
public static String  _imagen_click() throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v.setObject((android.view.View)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The thumbnail tag indexes _imagenes, giving "(I)" + folder + "|" + file name, for example
// "(I)…/Platos|sopa.png".
main._selima = "(I)"+_dirimagenes+"|"+_imagenes.get((int) (BA.ObjectToNumber(_v.getTag())));
main._alesel = anywheresoftware.b4a.keywords.Common.True;
mostCurrent._activity.Finish();
return "";
}
}
