package com.elvilix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilix.main.R;

/**
 * One page of an image slider: a background image plus a heading, description and a button that
 * opens a link.
 */
public class ScreenSlidePageFragment extends Fragment implements View.OnClickListener {
    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";
    /**
     * The argument key for the page's background image resource.
     */
    public static final String ARG_IMAGE = "imageId";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;
    private int imageId;
    private String url;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ScreenSlidePageFragment create(int pageNumber, int imgresid) {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        // imageId travels in the arguments, which the framework keeps when it recreates the
        // fragment through the empty constructor.
        args.putInt(ARG_IMAGE, imgresid);
        fragment.setArguments(args);
        return fragment;
    }

    public ScreenSlidePageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was built without arguments; create() always sets them.
        mPageNumber = getArguments().getInt(ARG_PAGE);
        imageId = getArguments().getInt(ARG_IMAGE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_home_images, container, false);
        // Title, description and link come from the host activity's intent, so every page of the
        // same activity shows the same text and opens the same link; only the image differs per
        // page.
        String Heading = getActivity().getIntent().getStringExtra("title");
        String Description = getActivity().getIntent().getStringExtra("discription");
        url = getActivity().getIntent().getStringExtra("url");


        TextView tvheading = (TextView) rootView.findViewById(R.id.tv_heading);
        tvheading.setText(Heading);
        TextView tvdescription = (TextView) rootView.findViewById(R.id.tv_description);
        tvdescription.setText(Description);
        ImageView ivbackground = (ImageView) rootView.findViewById(R.id.iv_background);
        Button learnmore = (Button) rootView.findViewById(R.id.btn_learnmore);

        ivbackground.setImageResource(imageId);

        learnmore.setOnClickListener(this);

        return rootView;
    }

    /**
     * Returns the page number represented by this fragment object.
     */
    public int getPageNumber() {
        return mPageNumber;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_learnmore:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                // url is null if the intent had no "url" extra, and Uri.parse then throws;
                // startActivity also throws if no activity can handle the link.
                browserIntent.setData(Uri.parse(url));
                startActivity(browserIntent);
                break;
        }

    }

}
