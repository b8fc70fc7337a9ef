/*
 * Lists the device's installed non-system apps with icon, name, install date and APK size, lets
 * the user tick rows and share either the APK files or store links, re-sort the list, and act on
 * one app through a long-press menu. Row data lives in parallel arrays indexed by row, and the
 * Temp arrays are scratch space used to reorder them after a sort. onCreate counts user apps to
 * size the arrays, showList fills them once and binds CustomList, and SortList then dispatches to
 * ByName or ByDate, each of which rebinds through showList. Tick state sits in shareApk_selected,
 * which CustomList.getView both reads and writes, together with allState from the select-all box.
 * An interstitial ad is shown as soon as it loads, and a banner ad fills the layout slot.
 */
package com.calritix.apps.share;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Every row array holds size entries, and index k in each refers to the same app, so any reorder
 * must move all of them together.
 */
public class Main extends Activity {

	ListView	list;
	AdView		adView;
	CustomList	adapter;
	/**
	 * Holds every installed package, system ones included, so its indexes do not line up with the
	 * row arrays, which hold only non-system apps.
	 */
	List<PackageInfo>	packages;
	PackageManager		pm;
	String[]	shareApk_appname;
	/**
	 * Formatted size text such as "500.00KB" or "5.00MB", built from the APK file length.
	 */
	String[]	shareApk_appsize;
	/**
	 * Install day as yyyy-MM-dd followed by "/" and the fill index, which keeps same-day entries
	 * distinct for ByDate.
	 */
	String[]	shareApk_appdate;
	String[]	shareApk_packagename;
	/**
	 * Scratch copies used during a sort. The name copy also holds the pre-sort name order that
	 * ByName looks rows up by.
	 */
	String[]	shareApk_appnameTemp;
	String[]	shareApk_appsizeTemp;
	String[]	shareApk_appdateTemp;
	String[]	shareApk_packagenameTemp;

	Integer[]	shareApk_imageId;
	/**
	 * Per-row tick state: -1 means never touched since the fill, 1 means ticked, and 0 means
	 * unticked.
	 */
	Integer[]	shareApk_selected;
	Integer[]	shareApk_imageIdTemp;
	Integer[]	shareApk_selectedTemp;

	public Drawable[] drawable;
	public Drawable[] drawableTemp;

	SimpleDateFormat	formatter;

	/**
	 * Holds the APK length, first in KB and then in MB when the value reaches 1024 KB.
	 */
	Double	f;
	Button	shareApk_btnShare,shareApk_btnSort;

	AlertDialog			shareApk_sortDialog;

	RadioGroup			radioOptionGroup;

	private AdRequest	adrequest,backPresAdRequest;		

	private InterstitialAd	backPressInterstitial;		
	private InterstitialAd interstitialAd;


	/**
	 * Recounted from shareApk_selected each time a row is bound, and shown on the Share button.
	 */
	int				shareApk_CountSelected=0;
	int				shareApk_count=0;
	/**
	 * size is the count of non-system packages and the length of every row array. i is the write
	 * cursor used while filling them.
	 */
	int	size = 0,i = 0;
	CheckBox		ckb_all;
	boolean			all= false;
	// 1 = select all, 3 = deselect all, 2 = already applied
	int allState=0;


	int shareApk_textlength=0,y=-1;
	/**
	 * The first flag becomes true on the first SortList call and stays true, which stops showList
	 * from refilling. The second is set by the Uninstall menu choice and cleared by reloadList.
	 */
	boolean InSortListFuncationbol=false,shareApk_uninstallPending =false;
	/**
	 * Set by the Sort button so that the next SortList call opens the choice dialog. It is cleared
	 * there and in onResume.
	 */
	boolean OnshareApk_btnSortBol=false;
	int	start=0;

	/**
	 * Set only from string literals, so the == tests in ByName and ByDate match, because Java
	 * interns literals.
	 */
	String	sortType = "";
	String	sortTypeChech = "";
	int imgtemp = -10;
	String sizetemp = null,datetemp = null,packtemp = null;
	Drawable drawimgtemp = null;
	int selecttemp = -10;
	/**
	 * Set during a Share press when any row is ticked, and reset at the end of that press.
	 */
	boolean openaction = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The listener shows this ad from onAdLoaded, so it appears as soon as loading finishes.
		// The failure callback is empty, so a failed load is not retried.
		interstitialAd = new InterstitialAd(this);
       interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
       

      
       adrequest = new AdRequest.Builder().build();
      
       interstitialAd.setAdListener(new AdListener() {
           @Override
           public void onAdLoaded() {
           	interstitialAd.show();
           }
           @Override
           public void onAdFailedToLoad(int errorCode) {
           	
           }
       });
		interstitialAd.loadAd(adrequest);       

       
		// The window feature must be requested before setContentView, or Android throws when
		// content has already been added.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.main);

		radioOptionGroup = (RadioGroup) findViewById(R.id.radioOption);
		// The Wi-Fi state picks the radio group's placement: right-aligned when Wi-Fi is
		// connected, top-aligned otherwise.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)radioOptionGroup.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			radioOptionGroup.setLayoutParams(params); //causes layout update
		} 
		else 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)radioOptionGroup.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			radioOptionGroup.setLayoutParams(params); //causes layout update

		}
		adView = (AdView) this.findViewById(R.id.adView);
         AdRequest bannerAdRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerAdRequest);
      
       // A second interstitial is created and loaded with the same ad unit id.
       backPressInterstitial = new InterstitialAd(this);
       backPressInterstitial.setAdUnitId(getResources().getString(R.string.adid));
        backPresAdRequest = new AdRequest.Builder().build();
       backPressInterstitial.loadAd(backPresAdRequest);
 


		// The zero-padded year-month-day pattern makes plain string order match time order, which
		// ByDate relies on.
		formatter = new SimpleDateFormat("yyyy-MM-dd");

		pm = getPackageManager();
		packages = pm.getInstalledPackages(0);

		i = 0;
		// This counting pass must use the same FLAG_SYSTEM filter as the fill loops, so that every
		// fill index stays below size.
		for (final PackageInfo packageInfo : packages) 
		{
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
			{
				size++;
			}
		}



		// Each row array and its Temp twin get exactly size slots. Slots left unfilled by a
		// skipped package stay null.
		shareApk_imageId = new Integer[size];
		shareApk_appname = new String[size];
		shareApk_appsize = new String[size];
		shareApk_appdate = new String[size];
		drawable = new Drawable[size];
		shareApk_packagename = new String[size];
		shareApk_selected = new Integer[size];

		shareApk_imageIdTemp = new Integer[size];
		shareApk_appnameTemp = new String[size];
		shareApk_appsizeTemp = new String[size];
		shareApk_appdateTemp = new String[size];
		drawableTemp = new Drawable[size];
		shareApk_packagenameTemp = new String[size];
		shareApk_selectedTemp = new Integer[size];

		// The first showList call fills the arrays and binds them, and SortList then reorders the
		// rows and binds again.
		showList();

		SharedPreferences shsort = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		// "Item" holds the index of the last dialog choice, 0 to 3, in the same order as the items
		// in FunctionSortOptions. A missing key gives 0, which is name A to Z. Any other
		// value leaves sortType empty, and SortList then does nothing.
		int savedItem = shsort.getInt("Item", 0);
		switch (savedItem) 
		{
		case 0:
			sortType = "AtoZ";
			break;
		case 1:
			sortType = "ZtoA";
			break;
		case 2:
			sortType = "DtoM";
			break;
		case 3:
			sortType = "MtoD";
			break;

		default:
			break;
		}

		// OnshareApk_btnSortBol is still false here, so SortList sorts by the saved choice without
		// opening the dialog.
		SortList();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// On Wi-Fi this moves the banner to the top, and otherwise the radio group. Rules are
		// added to the view's existing LayoutParams, so earlier rules stay in place.
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)adView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adView.setLayoutParams(params); //causes layout update
		} 
		else 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)radioOptionGroup.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			radioOptionGroup.setLayoutParams(params); //causes layout update

		}

	}

	@Override
	public void onBackPressed() {
		
		// Back opens the quit menu instead of closing. Only its "Quit" entry calls finish().
		QuitDialogAlert();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (mWifi.isConnected()) 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)adView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			adView.setLayoutParams(params); //causes layout update
		} 
		else 
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)radioOptionGroup.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			radioOptionGroup.setLayoutParams(params); //causes layout update

		}

		// Clearing this flag keeps a stale Sort press from making a later SortList open the
		// dialog.
		OnshareApk_btnSortBol=false;
		// Package data is reloaded only after a sort has already run and the Uninstall choice has
		// set shareApk_uninstallPending.
		// reloadList() then sorts again with the current sortType.
		if(InSortListFuncationbol && shareApk_uninstallPending)
		{
			// The package count is taken again and the arrays are reallocated, because an
			// uninstall can shrink the list by one app.
			size = 0;
			formatter = new SimpleDateFormat("yyyy-MM-dd");

			pm = getPackageManager();
			packages = pm.getInstalledPackages(0);
			i = 0;
			for (final PackageInfo packageInfo : packages) 
			{
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
				{
					size++;
				}
			}
			shareApk_imageId= new Integer[size];
			shareApk_appname = new String[size];
			shareApk_appsize = new String[size];
			shareApk_appdate = new String[size];
			drawable = new Drawable[size];
			shareApk_packagename = new String[size];
			shareApk_selected = new Integer[size];

			shareApk_imageIdTemp = new Integer[size];
			shareApk_appnameTemp = new String[size];
			shareApk_appsizeTemp = new String[size];
			shareApk_appdateTemp = new String[size];
			drawableTemp = new Drawable[size];
			shareApk_packagenameTemp = new String[size];
			shareApk_selectedTemp = new Integer[size];

			reloadList();
		}
		// onResume also runs right after onCreate. Since SortList has already set
		// InSortListFuncationbol by then, this call only rebinds the sorted arrays.
		showList();

	}

	private void showList()
	{
		// Views and listeners are looked up and attached again on every call, because each sort
		// ends by calling showList.
		shareApk_btnShare = (Button) findViewById(R.id.button1);
		shareApk_btnSort = (Button) findViewById(R.id.btnSort);

		ckb_all = (CheckBox) findViewById(R.id.ckb_all);

		i=0;
		// Package data is read only on the first pass. Once SortList has run, this flag is set,
		// and later calls from ByName() or ByDate() just rebind the already reordered arrays. A reload
		// here would undo the sort.
		if(!InSortListFuncationbol)
		{
			for (final PackageInfo packageInfo : packages) 
			{
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
				{
					try 
					{
						// publicSourceDir is the path of the installed APK, and its file length
						// gives the size shown.
						final ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
						final File file = new File(applicationInfo.publicSourceDir);

						shareApk_appname[i] = packageInfo.applicationInfo.loadLabel(pm).toString();
						shareApk_appnameTemp[i] = shareApk_appname[i];
						shareApk_packagename[i] = packageInfo.packageName;
						// With -1, getView leaves the checkbox at its layout default instead of
						// forcing it on or off.
						shareApk_selected[i] = -1;
						drawable[i] = packageInfo.applicationInfo.loadIcon(pm);
						// For example, 5242880 bytes give 5120 KB, which is at least 1024, so the
						// value becomes 5.00MB. 512000 bytes give 500.00KB.
						f = (double) file.length();
						f = f / 1024;
						if (f < 1024) 
						{
							shareApk_appsize[i] = String.format("%.02f", f) + "KB";
							shareApk_appsizeTemp[i] = String.format("%.02f", f) + "KB";
						} 
						else 
						{
							f = f / 1024;
							shareApk_appsize[i] = String.format("%.02f", f) + "MB";
							shareApk_appsizeTemp[i] = String.format("%.02f", f) + "MB";
						}

						// The "/i" suffix makes each date string unique, so ByDate can match each
						// row to exactly one slot. getView shows only the part before "/".
						// Same-day rows then sort by the suffix as text, so "/10" comes before
						// "/2".
						shareApk_appdate[i] = formatter.format(new Date(packageInfo.firstInstallTime)) + "/" + i;
						shareApk_appdateTemp[i] = formatter.format(new Date(packageInfo.firstInstallTime)) + "/" + i;
						i++;

					} catch (final Exception e) { }
				}
			}
		}
		list = (ListView) findViewById(R.id.listView1);
		// Only the names array is kept by CustomList. getView reads the other row data straight
		// from this activity's fields by position.
		adapter = new CustomList(this, shareApk_appname,shareApk_appsize,shareApk_appdate,shareApk_imageId,shareApk_selected);

		list.setSelector(R.drawable.custom_slctr);
		list.setAdapter(adapter);
		list.setTextFilterEnabled(true);
		adapter.notifyDataSetChanged();
		list.invalidateViews();


		// Item clicks do nothing. Each row's own child views handle clicks and long presses
		// instead.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id)
			{

			}
		});




		shareApk_btnShare.setOnClickListener(new View.OnClickListener() 
		{

			public void onClick(View v) 
			{

				for(int row=0;row<shareApk_selected.length;row++)
				{
					if(shareApk_selected[row]==1)
					{
						openaction=true;
					}
				}

				
				if(openaction)
				{
					// The checked radio button's text picks the mode. Text containing "Apk" sends
					// the APK files, and any other choice sends store links as text.
					int shareApk_selectedId = radioOptionGroup.getCheckedRadioButtonId();
					RadioButton radioButton = (RadioButton) findViewById(shareApk_selectedId);

					Intent sendIntent = null;
					ArrayList<Uri>uris = null;
					String sAux = null;
					Intent i = null;
					if(radioButton.getText().toString().contains("Apk"))
					{
						uris=new ArrayList<Uri>();
						// The APK mode sends the file URIs gathered below as EXTRA_STREAM in a
						// single multi-item share.
						sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
						sendIntent.setType("application/vnd.android.package-archive");

					}
					else
					{
						i =  new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Android Applications'");
						sAux = "\nLet me recommend you this application\n\n";
					}


					int index;
					for (index = 0; index < packages.size(); index++) 
					{
						try 
						{

							if (shareApk_selected[index] == 1) 
							{
								if(radioButton.getText().toString().contains("Apk"))
								{
									// The subject is the app's name only when row 0 is the one
									// ticked row. A ticked row past index 0 overwrites it with the
									// generic subject.
									sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareApk_appname[index]);
									if(index > 0)
									{
										sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Android Applications");
									}
									ApplicationInfo app = getPackageManager().getApplicationInfo(shareApk_packagename[index], 0);
									File file = new File(app.publicSourceDir);
									uris.add(Uri.fromFile(file));

								}
								else 
								{
									// Each ticked app appends one store link to the running text,
									// and EXTRA_TEXT is replaced with the longer text each time,
									// so the final intent carries every link.
									sAux = sAux + "https://play.google.com/store/apps/details?id=" + shareApk_packagename[index]+ "\n\n";
									i.putExtra(Intent.EXTRA_TEXT, sAux);
								}
							}

						} catch (Exception e) { }
					}
					if(radioButton.getText().toString().contains("Apk"))
					{
						sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
						startActivity(Intent.createChooser(sendIntent,null));
					}

					else
						startActivity(Intent.createChooser(i,"Choose one"));
				}
				else if(!openaction)
				{
					Toast.makeText(getApplicationContext(), "Please Select any App for sharing ",Toast.LENGTH_SHORT).show();
				}
				// Reset so that the next press scans the ticks again from scratch.
				openaction=false;

			}
		});

		// Every path here ends in the sort dialog. reloadList first refills the rows in package
		// order and resets all ticks to -1, while a pending uninstall goes straight to SortList.
		shareApk_btnSort.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v) 
			{
				OnshareApk_btnSortBol = true;
				if(!InSortListFuncationbol)
				{
					SortList();
				}
				else if(InSortListFuncationbol)
				{
					if(shareApk_uninstallPending)
					{
						SortList();
					}
					else
					{
						reloadList();											
					}
				}


			}});


		shareApk_btnShare.setText("Share ("+shareApk_CountSelected+")");

		// Both branches rebuild the adapter the same way. They differ only in the allState value
		// that getView applies while binding.
		ckb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if(isChecked)
				{
					allState=1;
				}
				else
				{
					allState=3;
				}
				if (allState==1)
				{
					// Rebuilding the adapter redraws every row, so getView applies allState to all of
					// them. The extra arrays passed are ignored by CustomList.
					adapter = new CustomList(Main.this, shareApk_appname,shareApk_appdate,shareApk_appdate,shareApk_imageId,shareApk_imageId);


					list = (ListView) findViewById(R.id.listView1);
					list.setAdapter(adapter);
					list.setTextFilterEnabled(true);
				}
				else if(allState ==3)
				{
					adapter = new CustomList(Main.this, shareApk_appname,shareApk_appdate,shareApk_appdate,shareApk_imageId,shareApk_imageId);

					list = (ListView) findViewById(R.id.listView1);
					list.setAdapter(adapter);
					list.setTextFilterEnabled(true);
				}

			}
		});

	}

	/**
	 * Refills every row from the current packages list, whatever InSortListFuncationbol says,
	 * which restores package order and clears all ticks. It then sorts again.
	 */
	private void reloadList()
	{
		shareApk_btnShare = (Button) findViewById(R.id.button1);
		shareApk_btnSort = (Button) findViewById(R.id.btnSort);

		ckb_all = (CheckBox) findViewById(R.id.ckb_all);

		i=0;
		for (final PackageInfo packageInfo : packages) 
		{
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) 
			{
				try 
				{
					final ApplicationInfo applicationInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
					final File file = new File(applicationInfo.publicSourceDir);

					shareApk_appname[i] = packageInfo.applicationInfo.loadLabel(pm).toString();
					shareApk_appnameTemp[i] = shareApk_appname[i];
					shareApk_packagename[i] = packageInfo.packageName;
					shareApk_selected[i] = -1;
					drawable[i] = packageInfo.applicationInfo.loadIcon(pm);
					// This local shadows the field f. The KB and MB steps match those in showList.
					Double f = (double) file.length();
					f = f / 1024;
					if (f < 1024) 
					{
						shareApk_appsize[i] = String.format("%.02f", f) + "KB";
						shareApk_appsizeTemp[i] = String.format("%.02f", f) + "KB";
					} 
					else 
					{
						f = f / 1024;
						shareApk_appsize[i] = String.format("%.02f", f) + "MB";
						shareApk_appsizeTemp[i] = String.format("%.02f", f) + "MB";
					}

					shareApk_appdate[i] = formatter.format(new Date(packageInfo.firstInstallTime)) + "/" + i;
					shareApk_appdateTemp[i] = formatter.format(new Date(packageInfo.firstInstallTime)) + "/" + i;
					i++;

				} catch (Exception e) { }
			}
		}
		// Cleared before SortList, so a later Sort press takes the reload path unless another
		// uninstall is started.
		shareApk_uninstallPending = false;
		SortList();		
	}
	/**
	 * Marks that a sort has happened, which stops showList() from reloading packages. A sort-button
	 * press opens the choice dialog and consumes the flag. Otherwise it sorts by the current
	 * sortType.
	 */
	protected void SortList() 
	{
		InSortListFuncationbol=true;
		if (OnshareApk_btnSortBol) 
		{

			OnshareApk_btnSortBol = false;
			FunctionSortOptions();// shows sort options dialog
		} 
		else if (sortType.equalsIgnoreCase("AtoZ") || sortType.equalsIgnoreCase("ZtoA")) {
			ByName();// sort by name
		} else if (sortType.equalsIgnoreCase("KBtoMB") || sortType.equalsIgnoreCase("MBtoKB")) {
			BySize();// sort by size
		} else if (sortType.equalsIgnoreCase("DtoM") || sortType.equalsIgnoreCase("MtoD")) {
			ByDate();// sort by date
		}

	}

	/**
	 * Preselects the saved choice. Picking any item, even the one already checked, sorts right
	 * away, saves its index for onCreate, and closes the dialog.
	 */
	protected void FunctionSortOptions() 
	{
		final CharSequence[] items = {"By Name Ascending","By Name Descending","By Date Ascending","By Date Descending"};
		SharedPreferences shsort = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
		final int savedItem = shsort.getInt("Item", 0);
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);

		builder.setTitle("Sort Apps List");
		builder.setSingleChoiceItems(items, savedItem, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{

				switch (item) 
				{
				case 0:
					sortType = "AtoZ";
					ByName();
					break;
				case 1:
					sortType = "ZtoA";
					ByName();
					break;
				case 2:
					sortType = "DtoM";
					ByDate();
					break;
				case 3:
					sortType = "MtoD";
					ByDate();
					break;

				default:
					break;
				}

				SharedPreferences settings = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("Item", item);
				// apply() writes the preference in the background, so the click handler does not
				// wait on storage.
				editor.apply();
				// A single-choice list does not close its dialog by itself, so the field is needed
				// here. It is assigned before show(), so it is set by the time a click arrives.
				shareApk_sortDialog.dismiss();
			}
		});
		shareApk_sortDialog = builder.create();

		shareApk_sortDialog.show();

	}

	/**
	 * Sorts the names, then moves every companion array to match. For each old index it finds the
	 * slot where the same name now sits, copies that row's values into the Temp arrays at that
	 * slot, and then copies Temp back. shareApk_appnameTemp is never written here, so it keeps the
	 * pre-sort order that the lookup relies on. It holds the same String objects as
	 * shareApk_appname, so == finds each row's own slot, even when two apps share a name.
	 */
	protected void ByName() {
		//if sortType Equals Name
		Comparator<String> ic  = new MyComparator();

		if (sortType == "AtoZ") {
			// MyComparator ignores case, so names sort A to Z regardless of capital letters.
			Arrays.sort(shareApk_appname, ic);
		} else if (sortType == "ZtoA") {
			Arrays.sort(shareApk_appname,Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
		}

		int index1sort;
		for (index1sort = 0; index1sort < shareApk_appname.length; index1sort++)
		{
			int index2sort;
			for (index2sort = 0; index2sort < shareApk_appname.length; index2sort++) 
			{
				if (shareApk_appnameTemp[index1sort] == shareApk_appname[index2sort]) {
					shareApk_count = shareApk_count + 1;
					System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
					System.arraycopy(shareApk_appsize, index1sort, shareApk_appsizeTemp, index2sort, 1);
					System.arraycopy(shareApk_appdate, index1sort, shareApk_appdateTemp, index2sort, 1);
					System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
					System.arraycopy(shareApk_packagename, index1sort, shareApk_packagenameTemp, index2sort, 1);
					// Setting the inner index to the length ends the inner scan after the first
					// match, so each row is copied once.
					index2sort = shareApk_appname.length;
				}
			}
		}	

		// The count passed is the Temp array length, which equals size, so the whole arrays are
		// copied back.
		System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_appsizeTemp, 0, shareApk_appsize, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_appdateTemp, 0, shareApk_appdate, 0, shareApk_packagenameTemp.length);
		System.arraycopy(drawableTemp, 0, drawable, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_packagenameTemp, 0, shareApk_packagename, 0, shareApk_packagenameTemp.length);

		showList();

	}

	/**
	 * Orders by the formatted size text with plain String order, not by numeric size. Rows are
	 * then matched back by equal size text.
	 */
	protected void BySize() {
		//if sortType Equals size asc and desc

		if (sortType == "KBtoMB") {
			// The natural String order compares the text character by character, including the KB
			// or MB suffix.
			Arrays.sort(shareApk_appsize);
		} else if (sortType == "MBtoKB") {
			Arrays.sort(shareApk_appsize,Collections.reverseOrder());
		}

		int index1sort;
		for (index1sort = 0; index1sort < shareApk_appname.length; index1sort++)
		{
			int index2sort;
			for (index2sort = 0; index2sort < shareApk_appname.length; index2sort++) 
			{
				if (shareApk_appsizeTemp[index1sort].equalsIgnoreCase(shareApk_appsize[index2sort]))
				{
					shareApk_count = shareApk_count + 1;
					System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
					System.arraycopy(shareApk_appname, index1sort, shareApk_appnameTemp, index2sort, 1);
					System.arraycopy(shareApk_appdate, index1sort, shareApk_appdateTemp, index2sort, 1);
					System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
					System.arraycopy(shareApk_packagename, index1sort, shareApk_packagenameTemp, index2sort, 1);
					index2sort = shareApk_appname.length;
				}
			}
		}
		System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_appnameTemp, 0, shareApk_appname, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_appdateTemp, 0, shareApk_appdate, 0, shareApk_packagenameTemp.length);
		System.arraycopy(drawableTemp, 0, drawable, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_packagenameTemp, 0, shareApk_packagename, 0, shareApk_packagenameTemp.length);

		showList();

	}

	/**
	 * Sorts the date strings and then moves every other array to match. DtoM puts the oldest
	 * install first and MtoD the newest, and the unique "/i" suffix lets each row be found exactly
	 * once.
	 */
	protected void ByDate() 
	{

		Comparator<String> ic  = new MyComparator();
		if (sortType == "DtoM") {
			Arrays.sort(shareApk_appdate, ic);
		} else if (sortType == "MtoD") {
			Arrays.sort(shareApk_appdate,Collections.reverseOrder(String.CASE_INSENSITIVE_ORDER));
		}


		int index1sort;
		for (index1sort = 0; index1sort < shareApk_appname.length; index1sort++) 
		{
			int index2sort;
			for (index2sort = 0; index2sort < shareApk_appname.length; index2sort++) 
			{
				// The suffix keeps its value from when the row was filled. It is never rewritten
				// here, so it need not match the row's current slot.
				if (shareApk_appdateTemp[index1sort].equalsIgnoreCase(shareApk_appdate[index2sort])) 
				{
					shareApk_count = shareApk_count + 1;
					System.arraycopy(shareApk_imageId, index1sort, shareApk_imageIdTemp, index2sort, 1);
					System.arraycopy(shareApk_appsize, index1sort, shareApk_appsizeTemp, index2sort, 1);
					System.arraycopy(shareApk_appname, index1sort, shareApk_appnameTemp, index2sort, 1);
					System.arraycopy(drawable, index1sort, drawableTemp, index2sort, 1);
					System.arraycopy(shareApk_packagename, index1sort, shareApk_packagenameTemp, index2sort, 1);
					index2sort = shareApk_appname.length;
				}
			}
		}

		System.arraycopy(shareApk_imageIdTemp, 0, shareApk_imageId, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_appsizeTemp, 0, shareApk_appsize, 0, shareApk_packagenameTemp.length);
		// After this copy, the name Temp array holds the same String objects in the same order as
		// the names, which is the pre-sort state ByName's == lookup needs.
		System.arraycopy(shareApk_appnameTemp, 0, shareApk_appname, 0, shareApk_packagenameTemp.length);
		System.arraycopy(drawableTemp, 0, drawable, 0, shareApk_packagenameTemp.length);
		System.arraycopy(shareApk_packagenameTemp, 0, shareApk_packagename, 0, shareApk_packagenameTemp.length);

		showList();

	}

	/**
	 * Compares ignoring case. For example, "apple" comes before "Banana", whereas plain compareTo
	 * would put "Banana" first because capitals sort lower.
	 */
	class MyComparator implements Comparator<String> {

		@Override
		public int compare(String strA, String strB) {
			return strA.compareToIgnoreCase(strB);
		}

	}




	/**
	 * The adapter's row count comes from the names array. getView takes the rest of each row from
	 * Main's arrays by position, so those arrays must be in the same order as the names.
	 */
	public class CustomList extends ArrayAdapter<String> 
	{

		private final Activity context;
		private final String[] shareApk_appname;

		/**
		 * Only the context and the names array are kept. The other arguments are not stored.
		 */
		public CustomList(Activity context,String[] shareApk_appname,String[] shareApk_appsize,String[] shareApk_appdate,Integer[] shareApk_imageId,Integer[] shareApk_selected)
		{
			super(context, R.layout.list, shareApk_appname);			
			this.context = context;
			this.shareApk_appname = shareApk_appname;
		}

		@SuppressWarnings("null")
		@SuppressLint("InflateParams") 
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View view, ViewGroup parent)
		{

			// A new row is inflated on every call and the recycled view is ignored, so each row's
			// listeners always refer to its current position.
			final LayoutInflater inflater = context.getLayoutInflater();
			final View rowView = inflater.inflate(R.layout.list, null, true);

			final ViewHolder holder = new ViewHolder();
			holder.txtTitle = (TextView) rowView.findViewById(R.id.txt);
			holder.imageView = (ImageView) rowView.findViewById(R.id.img);
			holder.chb = (CheckBox) rowView.findViewById(R.id.checkBox1);

			holder.txtDate = (TextView) rowView.findViewById(R.id.txtDate);
			holder.txtSize = (TextView) rowView.findViewById(R.id.txtSize);


			// Child views are made non-focusable so they do not take focus away from the list row.
			holder.chb.setFocusable(false);
			holder.imageView.setFocusable(false);
			holder.txtTitle.setFocusable(false);
			holder.txtDate.setFocusable(false);
			holder.txtSize.setFocusable(false);



			if (shareApk_selected[position] == 1) {
				holder.chb.setChecked(true);
			} else if (shareApk_selected[position] == 0) {
				holder.chb.setChecked(false);
			}

			// Select-all or deselect-all overrides the row's stored state while allState is still 1 or
			// 3.
			if (allState == 1) {
				holder.chb.setChecked(true);
				shareApk_selected[position] = 1;

			} else if (allState == 3) {
				holder.chb.setChecked(false);
				shareApk_selected[position] = 0;
			}

			// The listener is attached after the initial setChecked calls, so restoring the stored
			// state does not change the count.
			holder.chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked)
				{
					if (isChecked) 
					{
						// This running count is only interim, because the next bind recounts it
						// from shareApk_selected.
						shareApk_CountSelected = shareApk_CountSelected + 1;
						shareApk_btnShare.setText("Share ("+ shareApk_CountSelected + ")");
						shareApk_selected[position] = 1;

					} else {
						shareApk_CountSelected = shareApk_CountSelected - 1;
						shareApk_btnShare.setText("Share ("+ shareApk_CountSelected + ")");
						shareApk_selected[position] = 0;
					}

				}

			});

			holder.txtTitle.setText(shareApk_appname[position]);
			// setBackground needs API 16, which is why the method is marked for Jelly Bean.
			holder.imageView.setBackground(drawable[position]);

			String[] appsdate = shareApk_appdate[position].split("/");
			holder.txtDate.setText(appsdate[0]);
			holder.txtSize.setText(shareApk_appsize[position]);

			// Tapping the title, icon, date or size toggles the checkbox, which fires its listener
			// to update the tick state and the Share count.
			holder.txtTitle.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					if(holder.chb.isChecked())
					{
						holder.chb.setChecked(false);
					}
					else
					{
						holder.chb.setChecked(true);	

					}
				}});

			holder.imageView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					if(holder.chb.isChecked())
					{
						holder.chb.setChecked(false);
					}
					else
					{
						holder.chb.setChecked(true);	

					}
				}});
			holder.txtDate.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					if(holder.chb.isChecked())
					{
						holder.chb.setChecked(false);
					}
					else
					{
						holder.chb.setChecked(true);	

					}
				}});
			holder.txtSize.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) 
				{
					if(holder.chb.isChecked())
					{
						holder.chb.setChecked(false);
					}
					else
					{
						holder.chb.setChecked(true);	

					}
				}});


			// A long press on any of the four views opens the per-app action menu for this row.
			holder.txtTitle.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					FunctionLongClickOptions(position);
					// Returning true consumes the long press, so the click does not also tick the row.
					return true;
				}});

			holder.imageView.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					FunctionLongClickOptions(position);
					return true;
				}});

			holder.txtDate.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					FunctionLongClickOptions(position);
					return true;
				}});
			holder.txtSize.setOnLongClickListener(new View.OnLongClickListener() 
			{
				public boolean onLongClick(View v)
				{
					FunctionLongClickOptions(position);
					return true;
				}});

			// The count is rebuilt from the whole array on each bind, so it stays right however
			// the ticks changed.
			shareApk_CountSelected = 0;
			int j;
			for (j = 0; j < size; j++) 
			{
				if (shareApk_selected[j] == 1) 
				{
					shareApk_CountSelected = shareApk_CountSelected + 1;
				}
			}

			shareApk_btnShare.setText("Share ("+ shareApk_CountSelected + ")");

			// The first row bound after select-all marks the whole array and sets allState to 2, so
			// later rows follow shareApk_selected instead of forcing the state again.
			if (allState == 1) 
			{
				shareApk_CountSelected = size;
				shareApk_btnShare.setText("Share ("+ shareApk_CountSelected + ")");
				for (j = 0; j < size; j++) 
				{
					shareApk_selected[j] = 1;
				}
				allState = 2;
			}
			else if (allState == 3)
			{
				shareApk_CountSelected = 0;
				shareApk_btnShare.setText("Share ("+ shareApk_CountSelected + ")");
				for (j = 0; j < size; j++)
				{
					shareApk_selected[j] = 0;
				}
				allState = 2;
			}
			// Binding the last row also resets allState to 2, which ends any pending select-all or
			// deselect-all once a full pass is done.
			if (position == size - 1) {
				allState = 2;
			}

			return rowView;

		}

		/**
		 * Holds one row's child views. A new holder is built on each getView call rather than
		 * stored on the view.
		 */
		class ViewHolder {
			TextView txtTitle,txtSize,txtDate;
			ImageView imageView;
			CheckBox chb;
		}

		/**
		 * The menu is titled with the row's app name. Item indexes 0 to 3 follow the order of the
		 * items array.
		 */
		protected void FunctionLongClickOptions(final int position) 
		{
			final CharSequence[] items = {"Open Google Play Link","Open this App","Uninstall this App","Open app info"};
			AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);

			builder.setTitle(shareApk_appname[position]);
			builder.setItems(items, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int item)
				{

					if(item == 0)
					{
						String appPackageName = shareApk_packagename[position];  
						try {
							// The market scheme opens the store app. If no app handles it,
							// ActivityNotFoundException falls back to the web page.
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							startActivity(new Intent(Intent.ACTION_VIEW, 
									Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
						}
					}
					else if(item == 1)
					{
						PackageManager manager = getPackageManager();
						try {
							// A package with no launcher activity yields null. Turning that null
							// into NameNotFoundException sends it to the same empty catch, so
							// nothing opens.
							Intent i = manager.getLaunchIntentForPackage(shareApk_packagename[position]);
							if (i == null) {
								throw new PackageManager.NameNotFoundException();
							}
							i.addCategory(Intent.CATEGORY_LAUNCHER);
							startActivity(i);
						} catch (PackageManager.NameNotFoundException e) {

						}                 

					}
					else if(item == 2){
						 // Set before the uninstall screen starts, so the next onResume reloads
						 // the package list and sorts again.
						 shareApk_uninstallPending = true;
						 Intent intent = new Intent(Intent.ACTION_DELETE);
						 intent.setData(Uri.parse("package:" + shareApk_packagename[position]));
						 startActivity(intent);

					}
					else if(item == 3)
					{
						// Opens the system settings page for this package.
						Intent intent = new Intent(
								android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + shareApk_packagename[position]));
						startActivity(intent);               
					}



				}
			});
			AlertDialog alert = builder.create();

			alert.show();
		}
	}

	/**
	 * Shows three choices: rate this app in the store, search the publisher's other apps, or quit.
	 * Closing the dialog any other way keeps the activity running.
	 */
	protected void QuitDialogAlert() 
	{

	final CharSequence[] items = {" Rate us 5 stars "," More Free Apps "," Quit "};
		AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);

		builder.setTitle(R.string.app_name);
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int item)
			{					
								
				
				if (item == 0) 
				{
					try {
						// Each store link tries the market scheme first and falls back to the web
						// address when no app can handle it.
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.calritix.apps.share")));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id=com.calritix.apps.share")));
					}
				}
				else if(item == 1)
				{
					
					try {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:Example+Studio")));
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio")));
					}

				}
				else if (item == 2)
				{
					// finish() runs only for the Quit choice. The other two leave the activity
					// open behind the opened page.
					finish();
				}							



			}
		});
	
		 AlertDialog alert = builder.create();
		 alert.show();
	}

}
