/*
 * Shows one promoted app on a page. The host passes a MyApp through setApp before the view is
 * created, and onCreateView fills the icon, image, title, text and store-button tint from it.
 * Images load through Glide with a spinning progress drawable as placeholder, and the store button
 * opens the app's market page by package id.
 */
package guy.lottogame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;

public class Fragment_MyApp extends Fragment {

	private ImageView app_IMG_icon;
	private ImageView app_IMG_content;

	private TextView app_LBL_title;
	private TextView app_LBL_content;

	private AppCompatButton app_BTN_store;

	/**
	 * Null until setApp; both onCreateView and the store click read it.
	 */
	private MyApp myApp = null;

	public Fragment_MyApp() {
	}

	public void setApp(MyApp _app) {
		myApp = _app;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_myapp, container, false);

		app_IMG_icon = view.findViewById(R.id.app_IMG_icon);
		app_IMG_content = view.findViewById(R.id.app_IMG_content);

		app_LBL_title = view.findViewById(R.id.app_LBL_title);
		app_LBL_content = view.findViewById(R.id.app_LBL_content);
		app_BTN_store = view.findViewById(R.id.app_BTN_store);


		// One spinner serves as the placeholder for both images.
		CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
		circularProgressDrawable.setColorSchemeColors(Color.parseColor("#FFFFFF"),
				 				Color.parseColor("#07FFB0"),
				  				Color.parseColor("#FFEEB8"));
		circularProgressDrawable.setStrokeWidth(10f);
		circularProgressDrawable.setCenterRadius(50f);
		circularProgressDrawable.start();
		// A NullPointerException during the image loads is only logged, and the title, text and
		// button are still set afterwards.
		try {
			Glide.with(getActivity())
					.load(myApp.getIcon())
					.placeholder(circularProgressDrawable)
					.into(app_IMG_icon);
			Glide.with(getActivity())
					.load(myApp.getImage())
					.placeholder(circularProgressDrawable)
					.into(app_IMG_content);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		app_LBL_title.setText(myApp.getTitle());
		app_LBL_content.setText(myApp.getContent());

		// A colour string that cannot be parsed is swallowed, leaving the button's default tint.
		try {
			int colorB = Color.parseColor(myApp.getColor());
			ViewCompat.setBackgroundTintList(app_BTN_store, ColorStateList.valueOf(colorB));
		} catch (Exception ignored) {
		}

		app_BTN_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchMarket(getActivity(), myApp.getPackageId());
			}
		});

		return view;
	}

	private static void launchMarket(Activity activity, String packageName) {
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			activity.startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, " unable to find google play app", Toast.LENGTH_LONG).show();
		}
	}
}
