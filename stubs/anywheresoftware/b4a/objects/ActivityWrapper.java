// Stand-in for the B4A runtime's ActivityWrapper (outside code that no registry serves): wraps the
// activity's BALayout (ba.vg): absolute AddView, Title, Finish, menu items and LoadLayout.
//
// LoadLayout(name, ba) reads res/layout/<name lower-cased>.xml in this plain absolute scheme
// (the full text is in /work/notes/layout-scheme.md):
// - the root element is a <FrameLayout> (its own attributes are ignored);
// - each child gives its place in dp: android:layout_marginLeft / android:layout_marginTop (default
//   0) and android:layout_width / android:layout_height (a dp size, or match_parent = fill the parent
//   from the view's left/top, or wrap_content);
// - a nested <FrameLayout> is a Panel: it becomes a BALayout and its children follow the same scheme;
// - <TextView> binds to a LabelWrapper field, <Button> to ButtonWrapper, <EditText> to
//   EditTextWrapper, <ImageView> to ImageViewWrapper, <FrameLayout> to PanelWrapper;
// - android:tag="Name" binds the view to the activity's field `_name` (lower-cased) and wires its
//   events as `name_click`, `name_textchanged`... (the same as Initialize(ba, "Name")). Views without
//   a tag are placed too, and are only scaled.
// Then every view goes through maitre5.ast.designerscripts.LS_<name lower-cased>.LS_general.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class ActivityWrapper extends ViewWrapper<BALayout> {

	public ActivityWrapper() {
	}

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	/** Wraps the BA's layout again and wires its events. */
	public void reinitializeForShell(BA ba, String eventName) {
		setObject(ba.vg);
		innerInitialize(ba, eventName);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	/** The activity whose layout this is. */
	private Activity activity() {
		return (Activity) getObject().getContext();
	}

	public void Finish() {
		activity().finish();
	}

	public String getTitle() {
		CharSequence t = activity().getTitle();
		return t == null ? "" : t.toString();
	}

	public void setTitle(CharSequence title) {
		activity().setTitle(title);
	}

	/** Adds an options-menu item raising `<eventName>_click` (with the title as sender). */
	public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
		Activity a = activity();
		Drawable d = bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(a.getResources(), bitmap);
		((B4AActivity) a).addMenuItem(new B4AMenuItem(String.valueOf(title), d, eventName, addToBar));
	}

	/** Loads res/layout/<name>.xml (scheme above) into this activity and runs its designer script. */
	public void LoadLayout(String name, BA ba) throws Exception {
		Context ctx = ba.context;
		String lname = name.toLowerCase(BA.cul);
		int id = ctx.getResources().getIdentifier(lname, "layout", ctx.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout file not found: " + lname);
		View root = LayoutInflater.from(ctx).inflate(id, null, false);
		LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor>();
		moveChildren(ctx, (ViewGroup) root, getObject(), ba, views);
		Class<?> script;
		try {
			script = Class.forName("maitre5.ast.designerscripts.LS_" + lname);
		} catch (ClassNotFoundException e) {
			return;
		}
		Method m = script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
		m.invoke(null, views, getWidth(), getHeight(), ctx.getResources().getDisplayMetrics().density);
	}

	private void moveChildren(Context ctx, ViewGroup from, ViewGroup to, BA ba,
			LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views) throws Exception {
		while (from.getChildCount() > 0) {
			View v = from.getChildAt(0);
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			int left = 0, top = 0;
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				left = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
				top = ((ViewGroup.MarginLayoutParams) lp).topMargin;
			}
			from.removeViewAt(0);
			if (v.getClass() == FrameLayout.class) {
				BALayout panel = new BALayout(ctx);
				panel.setId(v.getId());
				panel.setTag(v.getTag());
				panel.setBackground(v.getBackground());
				panel.setVisibility(v.getVisibility());
				panel.setEnabled(v.isEnabled());
				to.addView(panel, new BALayout.LayoutParams(left, top, lp.width, lp.height));
				bind(panel, ba, views);
				moveChildren(ctx, (ViewGroup) v, panel, ba, views);
			} else {
				to.addView(v, new BALayout.LayoutParams(left, top, lp.width, lp.height));
				bind(v, ba, views);
			}
		}
	}

	/** Stores the view's wrapper in the field named by its tag and wires its events. */
	@SuppressWarnings("unchecked")
	private void bind(View v, BA ba, LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views) throws Exception {
		Object tag = v.getTag();
		String key = tag == null ? "" : tag.toString().toLowerCase(BA.cul);
		Field field = null;
		if (key.length() > 0 && ba.activity != null) {
			try {
				field = ba.activity.getClass().getDeclaredField("_" + key);
				field.setAccessible(true);
			} catch (NoSuchFieldException e) {
				field = null;
			}
		}
		ViewWrapper<View> w = null;
		Object target = null;
		if (field != null && ViewWrapper.class.isAssignableFrom(field.getType())) {
			target = Modifier.isStatic(field.getModifiers()) ? null : ba.activity;
			Object current = field.get(target);
			if (current != null && current.getClass() == field.getType())
				w = (ViewWrapper<View>) current;
			else
				w = (ViewWrapper<View>) field.getType().getDeclaredConstructor().newInstance();
		} else {
			field = null;
			w = (ViewWrapper<View>) wrapperFor(v);
		}
		w.setObject(v);
		if (key.length() > 0)
			w.innerInitialize(ba, key);
		if (field != null)
			field.set(target, w);
		views.put(key.length() > 0 && !views.containsKey(key) ? key : "#" + views.size(), new LayoutBuilder.ViewWrapperAndAnchor(w));
	}

	private static ViewWrapper<?> wrapperFor(View v) {
		if (v instanceof EditText)
			return new EditTextWrapper();
		if (v instanceof Button)
			return new ButtonWrapper();
		if (v instanceof TextView)
			return new LabelWrapper();
		if (v instanceof ImageView)
			return new ImageViewWrapper();
		if (v instanceof ViewGroup)
			return new PanelWrapper();
		return new ConcreteViewWrapper();
	}
}
