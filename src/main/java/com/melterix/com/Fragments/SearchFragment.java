/*
 * Shows the details of one store, chosen by the store_id fragment argument, and lets the user
 * attach a camera photo to it. onCreateView reads the arguments, finds the views and creates
 * SessionManager, then sends a "store-by-id" request through CustomVolley. Its response fills the
 * text fields, shows or hides the associated-with row and loads any existing shop image with
 * Picasso. The photo button opens a dialog that starts the camera, and onActivityResult passes the
 * returned bitmap to a handler that displays it, Base64-encodes it and posts it in a
 * "store-image-shop" request. Both requests take the access token and user id from SessionManager.
 */
package com.melterix.com.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Constant.Utility2;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.AddChangeImageModel.AddChangeImageRequest;
import com.melterix.com.POJO.AddChangeImageModel.AddChnageImageResponse;
import com.melterix.com.POJO.SearchCompnayModel.SearchCompanyRequest;
import com.melterix.com.POJO.SearchCompnayModel.SearchCompanyResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class SearchFragment extends Fragment {
    private View root_view;
    private Context mContext;
    private SessionManager sessionManager;
    private TitleChangeListner titleChangeListner;
    private TextView txt_search_store_name, txt_search_store_type, txt_store_address, txt_store_locality, txt_store_city, txt_store_state, txt_store_pincode, txt_mobile_number
            , txt_contact_person_value, txt_associated_with_value, txt_potential_value, txt_mobile_title;
    private SearchCompanyRequest searchCompanyRequest;
    private SearchCompanyResponse searchCompanyResponse;
    private String store_name, store_address, store_id;
    private Button btn_add_change_photo;
    private ImageView iv_add_change_image;
    private AddChangeImageRequest addChangeImageRequest;
    private AddChnageImageResponse addChnageImageResponse;
    private RelativeLayout associated_with_relative_layout;
    private String encoded;
    private String userChoosenTask;
    /**
     * Request codes passed to startActivityForResult; onActivityResult compares against them to
     * choose which result handler runs.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.search_company_fragment_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);
        // Without arguments, store_name, store_address and store_id stay null. The upload parses
        // store_id with Integer.parseInt, so it must be a decimal integer string.
        Bundle bundle = getArguments();
        if (bundle != null) {
            store_name = bundle.getString("store_name");
            store_address = bundle.getString("store_address");
            store_id = bundle.getString("store_id");
            Log.e("Store Name ", store_name);
        }
        // The order matters. initView finds the views, and initViewValue sets mContext and
        // sessionManager, which searchDetailsDataRequest reads for the token and user id. The
        // response callback later writes into the views found by initView, and initViewEvents
        // wires the photo button last.
        initView();
        initViewValue();
        searchDetailsDataRequest();
        initViewEvents();
        return root_view;
    }

    private void initView() {
        txt_search_store_name = (TextView) root_view.findViewById(R.id.txt_search_store_name);
        txt_search_store_type = (TextView) root_view.findViewById(R.id.txt_search_store_type);
        txt_store_address = (TextView) root_view.findViewById(R.id.txt_store_address);
        txt_store_locality = (TextView) root_view.findViewById(R.id.txt_store_locality);
        txt_store_city = (TextView) root_view.findViewById(R.id.txt_store_city);
        txt_store_state = (TextView) root_view.findViewById(R.id.txt_store_state);
        txt_store_pincode = (TextView) root_view.findViewById(R.id.txt_store_pincode);
        txt_mobile_number = (TextView) root_view.findViewById(R.id.txt_mobile_number);
        txt_contact_person_value = (TextView) root_view.findViewById(R.id.txt_contact_person_value);
        txt_associated_with_value = (TextView) root_view.findViewById(R.id.txt_associated_with_value);
        txt_potential_value = (TextView) root_view.findViewById(R.id.txt_potential_value);
        txt_mobile_title = (TextView) root_view.findViewById(R.id.txt_mobile_title);
        btn_add_change_photo = (Button) root_view.findViewById(R.id.btn_add_change_photo);
        iv_add_change_image = (ImageView) root_view.findViewById(R.id.iv_add_change_image);
        associated_with_relative_layout = (RelativeLayout) root_view.findViewById(R.id.associated_with_relative_layout);
    }

    private void initViewValue() {
        mContext = getActivity();
        sessionManager = new SessionManager(mContext);
    }

    private void initViewEvents() {
        btn_add_change_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    private void selectImage() {
        // Only the camera is offered; choosing "Cancel" just dismisses the dialog.
        final CharSequence[] items = {"Take Photo", "Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The camera launches only when Utility2.checkPermission returns true. Otherwise
                // the choice is still recorded in userChoosenTask, but this handler does nothing
                // else.
                boolean result = Utility2.checkPermission(getActivity());

                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a chooser for any image type under SELECT_FILE; onActivityResult sends its result to
     * onSelectFromGalleryResult.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * No output URI is given, so the camera app returns a small thumbnail bitmap in the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. The request code then picks the matching
        // handler.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    /**
     * Saves a JPEG copy at quality 50 to the root of external storage, shows the bitmap and
     * uploads it. File errors are only printed, so the display and upload still happen if the save
     * fails.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bitmapImage = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);

        // The file name is System.currentTimeMillis() followed by ".jpg", so each capture writes a
        // new file instead of overwriting an earlier one.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fileOutputStream = null;
        try {
            destination.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        iv_add_change_image.setImageBitmap(bitmapImage);

        // The bitmap is read back from the ImageView and compressed as PNG. PNG is lossless, so
        // Android ignores the quality value of 50. NO_WRAP keeps the Base64 text on one line with
        // no line breaks, ready to place in the JSON request.
        Bitmap bitmap = ((BitmapDrawable) iv_add_change_image.getDrawable()).getBitmap();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
        byte[] bytes = bos.toByteArray();
        encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);

        uploadAddChangeImagetoServerRequest(encoded);
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        if (data != null) {
            try {
                // Loads the full image from the returned content URI. The scaled result in bm
                // replaces it for both display and upload.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                int nh = (int) (bitmap.getWidth() * 0.5);
                int nw = (int) (bitmap.getWidth() * 0.5);
                bm = Bitmap.createScaledBitmap(bitmap, nh, nw, true);
                Log.d("Photo Success ", bitmap.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        iv_add_change_image.setImageBitmap(bm);

        // Repeats the capture path's PNG-then-Base64 step, so both image sources send the same
        // encoding.
        Bitmap bitmap = ((BitmapDrawable) iv_add_change_image.getDrawable()).getBitmap();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
        byte[] bytes = bos.toByteArray();
        encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);

        uploadAddChangeImagetoServerRequest(encoded);
    }

    /**
     * Builds the upload payload. store_id and the session user id are converted to int here, while
     * the details request sends them as strings.
     */
    private void uploadAddChangeImagetoServerRequest(String encoded) {
        addChangeImageRequest = new AddChangeImageRequest();
        addChangeImageRequest.setRequest_type("store-image-shop");
        addChangeImageRequest.setImage_shop(encoded);
        addChangeImageRequest.setStore_id(Integer.parseInt(store_id));
        addChangeImageRequest.setAccess_token(sessionManager.getAccessToken());
        addChangeImageRequest.setUser_id(Integer.parseInt(sessionManager.getUserId()));
        uploadAddChangeImagetoServerResponse();
    }

    /**
     * Handles the upload reply. A true header status shows the server's body text and relabels the
     * button "Change Photo"; otherwise only the body text is shown as a toast.
     */
    private void uploadAddChangeImagetoServerResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                addChnageImageResponse = AddChnageImageResponse.create(response.toString());
                if (addChnageImageResponse.getHeader().isStatus()) {
                    Toast.makeText(mContext, addChnageImageResponse.getBody(), Toast.LENGTH_LONG).show();
                    btn_add_change_photo.setText(null);
                    btn_add_change_photo.setText("Change Photo");
                } else {
                    Toast.makeText(mContext, addChnageImageResponse.getBody(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Network errors get a connection message. Server, auth, parse and timeout errors
                // all get the same generic retry message.
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (volleyError instanceof NoConnectionError) {

                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                }
            }
        };
        // The serialized request is the payload; the outcome comes back through
        // volleyTaskListener.
        new CustomVolley(volleyTaskListener, null, "https://api.shopdemo.example/wp-json/mobile/webservice", addChangeImageRequest.serialize(), null
                , null, null, null, getActivity().getWindow().getContext()).execute();

    }

    /**
     * Builds the "store-by-id" lookup from store_id and the session's token and user id. This
     * request runs on every onCreateView, so the details reload whenever the view is rebuilt.
     */
    private void searchDetailsDataRequest() {
        searchCompanyRequest = new SearchCompanyRequest();
        searchCompanyRequest.setRequest_type("store-by-id");
        searchCompanyRequest.setAccess_token(sessionManager.getAccessToken());
        searchCompanyRequest.setStore_id(store_id);
        searchCompanyRequest.setUser_id(sessionManager.getUserId());
        searchDetalsDataResponse();
    }

    private void searchDetalsDataResponse() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject response) {
                searchCompanyResponse = SearchCompanyResponse.create(response.toString());
                // When the header status is false, nothing is shown and the fields keep their
                // layout defaults.
                if (searchCompanyResponse.getHeader().isStatus()) {
                    txt_search_store_name.setText(searchCompanyResponse.getBody().getName());
                    txt_search_store_type.setText(searchCompanyResponse.getBody().getType());
                    // The trailing separators join the parts into one line, such as "Address,
                    // Locality, City State- Pincode".
                    txt_store_address.setText(searchCompanyResponse.getBody().getAddress() + ", ");
                    txt_store_locality.setText(searchCompanyResponse.getBody().getLocality() + ", ");
                    txt_store_city.setText(searchCompanyResponse.getBody().getCity() + " ");
                    Log.d("Address ", searchCompanyResponse.getBody().getLocality() + " , " + searchCompanyResponse.getBody().getCity());
                    txt_store_state.setText(searchCompanyResponse.getBody().getState());
                    txt_store_pincode.setText("- " + searchCompanyResponse.getBody().getPincode());
                    txt_mobile_number.setText(searchCompanyResponse.getBody().getMobile_number());
                    txt_contact_person_value.setText(searchCompanyResponse.getBody().getContact_person());
                    txt_potential_value.setText(searchCompanyResponse.getBody().getPotential());
                    txt_mobile_title.setText("Mobile ");

                    // When associated_with is null, the whole row is hidden instead of showing an
                    // empty value.
                    if (searchCompanyResponse.getBody().getAssociated_with() != null) {
                        associated_with_relative_layout.setVisibility(View.VISIBLE);
                        txt_associated_with_value.setText(searchCompanyResponse.getBody().getAssociated_with());
                    } else {
                        associated_with_relative_layout.setVisibility(View.GONE);
                    }

                    // An empty image_shop means no photo exists yet, so the button reads "Add
                    // Photo". Otherwise the value is loaded into the ImageView as a URL, and the
                    // button reads "Change Photo", matching the label set after a successful
                    // upload.
                    if (searchCompanyResponse.getBody().getImage_shop().equalsIgnoreCase("")) {
                        btn_add_change_photo.setText("Add Photo");
                    } else {
                        btn_add_change_photo.setText("Change Photo");
                        Picasso.with(mContext).load(searchCompanyResponse.getBody().getImage_shop())
                                .into(iv_add_change_image);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Uses the same error-to-message mapping as the upload listener.
                if (volleyError instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                } else if (volleyError instanceof NoConnectionError) {
                } else if (volleyError instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();
                }
            }
        };
        // Sends the lookup the same way as the upload, to the same endpoint; the request_type
        // field tells the two apart.
        new CustomVolley(volleyTaskListener, null, "https://api.shopdemo.example/wp-json/mobile/webservice", searchCompanyRequest.serialize(), null
                , null, null, null, getActivity().getWindow().getContext()).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing during attach guarantees that titleChangeListner is set before onResume calls
        // it.
        if (context instanceof TitleChangeListner) {
            titleChangeListner = (TitleChangeListner) context;
        } else {
            throw new RuntimeException("The activity must implement " + "ChangeTitleListener");
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning to this screen resets the title, the bottom layout
        // flags and passes 0 to cartItem.
        super.onResume();
        titleChangeListner.titleChangeListner("Search Outlet");
        titleChangeListner.changeButtomLayout(false, false, false, true, false);
        titleChangeListner.cartItem(0);
    }
}
