/*
 * Shows the current search result's Hindi meanings under Adjective, Noun, Verb and Unknown
 * headings, up to three pictures for the word, and a control that saves the word to the local
 * Learning bucket. onCreateView opens the database helper, the "userdetails" preferences and the
 * image loader. onResume then rebuilds everything from the static
 * SearchWordsTabFragment.searchData. Saving needs the "isLoggedIn" preference to be true;
 * otherwise a LoginDialog opens instead. saveWordToBucket turns the search result into a UserWord
 * with its meanings and stores it through DataBaseHelper.
 */
package com.elvilix.activitysearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvilix.activities.LoginDialog;
import com.elvilix.database.DataBaseHelper;
import com.elvilix.fragmenthome.Meanings;
import com.elvilix.fragmenthome.UserWord;
import com.elvilix.main.MainActivity;
import com.elvilix.main.R;
import com.elvilix.utils.AppConstant;

import java.io.File;
import java.util.ArrayList;

public class FragmentHindi  extends Fragment implements SpeechCallBack{
	View view;
	LinearLayout listView;
	ExpandableListAdapter listAdapter;
	boolean isHindiAvail = false;
	ImageLoader loader;
	private DisplayImageOptions options;
	/**
	 * Reference to the library singleton, used to fill the three picture slots.
	 */
	private ImageLoader imageLoader ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =  inflater.inflate(R.layout.fragment_hindi, container,false);
		// Created here, before onResume runs, because initData and its click listener use both the
		// database and the preferences.
		database = new DataBaseHelper(getActivity());
		myPrefs = getActivity().getSharedPreferences("userdetails",Context.MODE_PRIVATE);
		initImageLoader();
		return view;

	}
	private void initImageLoader() {
		File cacheDir;
		// Uses a folder on external storage when it is mounted and writable, and otherwise falls
		// back to the app's private cache directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cacheDir=new File(Environment.getExternalStorageDirectory(),"data/cache");
		}else{
			cacheDir=getActivity().getCacheDir();
		}

		// Makes sure the folder exists before the disc cache is built on it; when the folder is
		// already there the call does nothing.
		cacheDir.mkdirs();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.build();

		// Seven loader threads run just below normal priority. The disc cache treats files older
		// than 4*60*60 = 14400 seconds, that is four hours, as expired.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
		.threadPoolSize(7)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.defaultDisplayImageOptions(defaultOptions)
		.diskCache(new LimitedAgeDiscCache(cacheDir, 4*60*60))
		.build();



		// Configures the process-wide loader; later getInstance calls return this same configured
		// object.
		ImageLoader.getInstance().init(config);

		// Options passed to every displayImage call here: memory and disk caching, EXIF
		// orientation honoured, and plain bitmap display. Because options are always passed, the
		// defaultOptions above are not used for these calls.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.build();

		imageLoader = ImageLoader.getInstance();

	}
	boolean isResume = false;
	private DataBaseHelper database;
	SharedPreferences myPrefs;

	@Override
	public void onResume() {
		super.onResume();
		// Hides the pictures first so those of the last result do not linger; initData shows them
		// again only when the new result has images.
		view.findViewById(R.id.ll_images).setVisibility(View.GONE);
		// Unlike the English tab, this rebuilds whenever any search result exists, whether or not
		// it has a definition.
		if(SearchWordsTabFragment.searchData!= null){
			initData(SearchWordsTabFragment.searchData);
		}else{
			// isResume keeps the no-data message hidden on the first resume, and the message also
			// stays hidden while a search request is running.
			if (isResume && !SearchWordsTabFragment.isCallingService) {
				view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
			}
		}
		isResume = true;
	}
	private void initData(final SearchData searchData) {

		listView = (LinearLayout)view.findViewById(R.id.lvExp);
		// Removes the rows of the last build so that rebuilding on each resume does not duplicate
		// them.
		listView.removeAllViews();
		// The word header is shown only for a non-blank word. Nothing here hides it again, so it
		// stays visible after a later blank-word result.
		if(searchData.getWord()!= null && !searchData.getWord().trim().equals("")){
			view.findViewById(R.id.rl_word).setVisibility(View.VISIBLE);
		}
		((TextView)view.findViewById(R.id.tv_word)).setText(searchData.getWord());
		// The speaker button reads the word aloud through playSound, which hands it to
		// MainActivity.
		view.findViewById(R.id.iv_speak).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSound(searchData.getWord());
				
			}
		});
		boolean isData = false;
		// Unlike FragmentEnglish, getMeanings() needs no null check: for a result with no
		// meanings object it returns an empty MeaningsData.
		ArrayList<String> data = searchData.getMeanings().Adjective;
		// Sections follow the order Adjective, Noun, Verb, Unknown. Each one is skipped when its
		// list is null or empty, and rows alternate grey and white by even and odd index, as on
		// the English tab.
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Adjective");
			listView.addView(header);
			for(int i=0; i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				listView.addView(chield);
			}
			isData = true;
		}

		data = searchData.getMeanings().Noun;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Noun");
			listView.addView(header);
			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}

				listView.addView(chield);
			}
			isData = true;
		}

		data = searchData.getMeanings().Verb;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Verb");
			listView.addView(header);

			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				listView.addView(chield);
			}
			isData = true;
		}

		data = searchData.getMeanings().Unknown;
		if(data != null && data.size()>0){
			View header = getActivity().getLayoutInflater().inflate(R.layout.list_group, null);
			((TextView)header.findViewById(R.id.lblListHeader)).setText("Unknown");
			listView.addView(header);

			for(int i=0;i<data.size();i++){
				RelativeLayout chield = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.list_item, null);
				((TextView)chield.findViewById(R.id.lblListItem)).setText(data.get(i));
				chield.findViewById(R.id.iv_listenSound).setVisibility(View.GONE);
				if(i%2==0){
					chield.setBackgroundColor(Color.parseColor("#F5F5F5"));
				}else{
					chield.setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				listView.addView(chield);
			}

			isData = true;
		}

		// With no meanings, the pictures are hidden too, so an empty result never shows images
		// without text.
		if(!isData){
			if (!SearchWordsTabFragment.isCallingService) {
				view.findViewById(R.id.textViewMessage).setVisibility(View.VISIBLE);
				view.findViewById(R.id.ll_images).setVisibility(View.GONE);
			}
		}else{
			view.findViewById(R.id.textViewMessage).setVisibility(View.GONE);
			
			// The label follows the word's stored bucket: Learning, Learned or Mastered. A word
			// that is not stored, or that sits in the basic bucket, keeps the label from the
			// layout; any other bucket id sets an empty label.
			UserWord word = database.getWord(searchData.getWord());
			if(word != null && !word.getBucketId().equals(AppConstant.BUCKET_ID_BASIC)){
				String bucketName = "";
				if(word.getBucketId().equals(AppConstant.BUCKET_ID_LEARNING)){
					bucketName = "Learning";
				}else if(word.getBucketId().equals(AppConstant.BUCKET_ID_LEARNED)){
					bucketName = "Learned";
				}else if(word.getBucketId().equals(AppConstant.BUCKET_ID_MASTER)){
					bucketName = "Mastered";
				}
				((TextView)view.findViewById(R.id.tv_add_word)).setText(bucketName);
			}
			
			// The listener reads the database again at click time. Once a save has put the word in
			// the Learning bucket, later clicks do nothing.
			view.findViewById(R.id.tv_add_word).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					UserWord word = database.getWord(searchData.getWord());
					if(word == null || word.getBucketId().equals(AppConstant.BUCKET_ID_BASIC)){
						// When not logged in, a login dialog opens and the method returns without
						// saving, so the user must click again after logging in.
						if(myPrefs.getBoolean("isLoggedIn", false)){
							saveWordToBucket();
						}else{
							LoginDialog dialog = new LoginDialog(getActivity(), R.style.Theme_Dialog, null);
							dialog.show();
							return;
						}
					}
				}
			});
			
			// Reads the static searchData instead of the parameter; when called from onResume they
			// are the same object. Only the first three URLs have slots, so five URLs show the
			// first three, and a single URL fills only the first slot.
			if(SearchWordsTabFragment.searchData.getImages().size()>0){
				view.findViewById(R.id.ll_images).setVisibility(View.VISIBLE);
				for (int i = 0; i < SearchWordsTabFragment.searchData.getImages().size(); i++) {
					if(i == 0){
						// For each slot the progress bar appears when loading starts and is hidden
						// on failure, completion or cancellation, so it does not spin forever.
						final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_one);
						imageLoader.displayImage(SearchWordsTabFragment.searchData.getImages().get(0), (ImageView)view.findViewById(R.id.iv_one), options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								progressBar.setVisibility(View.GONE);

							}

							// Inside the listener, view is the callback's target ImageView, which
							// shadows the fragment's view field. The bitmap is set here and
							// centre-cropped to fill the slot.
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(loadedImage);
								((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
								progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								progressBar.setVisibility(View.GONE);

							}
						});
					}else if(i == 1){
						final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_two);
						imageLoader.displayImage(SearchWordsTabFragment.searchData.getImages().get(1), (ImageView)view.findViewById(R.id.iv_two), options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar.setVisibility(View.VISIBLE);

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								progressBar.setVisibility(View.GONE);

							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(loadedImage);
								((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
								progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								progressBar.setVisibility(View.GONE);
							}
						});
					}else if(i == 2){
						final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_three);
						imageLoader.displayImage(SearchWordsTabFragment.searchData.getImages().get(2), (ImageView)view.findViewById(R.id.iv_three), options, new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
								progressBar.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								((ImageView) view).setImageBitmap(loadedImage);
								((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
								progressBar.setVisibility(View.GONE);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								progressBar.setVisibility(View.GONE);

							}
						});
					}
				}
			}
		}
	}

	/**
	 * Casts the host activity to MainActivity, so this fragment must be hosted by MainActivity or
	 * the cast throws.
	 */
	@Override
	public void playSound(String text){
		((MainActivity) getActivity()).playSound(text);
	}
	
	private void saveWordToBucket() {

		try {
			// Built from the static search result at click time. The new UserWord always goes into
			// the Learning bucket.
			SearchData searchedData = SearchWordsTabFragment.searchData;
			UserWord word = new UserWord();
			word.setBucketId(AppConstant.BUCKET_ID_LEARNING);

			word.setWordId(searchedData.getWordId());
			word.setWord(searchedData.getWord());
			// The English meaning is the first noun definition. A null definition, a null noun
			// list or an empty list throws here, and an empty string is stored instead.
			try {
				word.setEnglishMeaning(searchedData.getDefination().noun.get(0));
			} catch (Exception e) {
				e.printStackTrace();
				word.setEnglishMeaning("");
			}
			// Meanings are flattened in the order Noun, Adjective, Verb, Unknown, which differs
			// from the display order. Each entry gets frequency "4" and grammar order "1". For
			// example, Noun [a, b] and Verb [c] produce three entries: a and b as Noun, then c as
			// Verb.
			ArrayList<Meanings> meainings = new ArrayList<Meanings>();
			if (searchedData.getMeanings() != null) {
				if (searchedData.getMeanings().Noun != null) {
					for (String noun : searchedData.getMeanings().Noun) {
						Meanings mean = new Meanings();
						mean.setFrequency("4");
						mean.setGrammar("Noun");
						mean.setGrammarOrder("1");
						mean.setMeaning(noun);
						meainings.add(mean);
					}
				}
				if (searchedData.getMeanings().Adjective != null) {
					for (String adj : searchedData.getMeanings().Adjective) {
						Meanings mean = new Meanings();
						mean.setFrequency("4");
						mean.setGrammar("Adjective");
						mean.setGrammarOrder("1");
						mean.setMeaning(adj);
						meainings.add(mean);
					}
				}
				if (searchedData.getMeanings().Verb != null) {
					for (String verb : searchedData.getMeanings().Verb) {
						Meanings mean = new Meanings();
						mean.setFrequency("4");
						mean.setGrammar("Verb");
						mean.setGrammarOrder("1");
						mean.setMeaning(verb);
						meainings.add(mean);
					}
				}
				if (searchedData.getMeanings().Unknown != null) {
					for (String unknown : searchedData.getMeanings().Unknown) {
						Meanings mean = new Meanings();
						mean.setFrequency("4");
						mean.setGrammar("Unknown");
						mean.setGrammarOrder("1");
						mean.setMeaning(unknown);
						meainings.add(mean);
					}
				}
			}
			word.setMeanings(meainings);
			// addWordList takes a list, so the single word is wrapped in one.
			ArrayList<UserWord> list = new ArrayList<UserWord>();
			list.add(word);
			database.addWordList(list);
			// Sets the label to "Learning", the same text initData shows for a stored word in that
			// bucket.
			Toast.makeText(getActivity(), "Word added Successfully", Toast.LENGTH_LONG).show();
			((TextView)view.findViewById(R.id.tv_add_word)).setText("Learning");
		} catch (Exception e) {
			// A failure anywhere in the save shows this toast instead. If the exception is thrown
			// before or during addWordList, the label is left unchanged.
			Toast.makeText(getActivity(), "Word not added", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}

	}

}
