/*
 * Shows one store's name and address and lets the user narrow its products by category and
 * sub-category before listing them page by page. The category request runs when the view is
 * created and fills the first spinner. Each category pick asks for that category's sub-categories,
 * and each sub-category pick clears the product list and asks for page 1. Scrolling near the end
 * of the list then asks for the next page, and `FLAG`, `loading`, `new_Array` and `current_page`
 * coordinate the scroll listener with the product response and error callbacks. The host activity
 * must implement `TitleChangeListner`, which receives the title, total price and bottom-bar flags
 * on each resume.
 */
package com.melterix.com.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melterix.com.Adapter.ChoseOutletStateSpinnerAdapter;
import com.melterix.com.Adapter.ProductListAdapter;
import com.melterix.com.Interfaces.TitleChangeListner;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreCategoryRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreCategoryResponse;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreProductRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreProductResponse;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreSubCategoryRequest;
import com.melterix.com.POJO.ChoseOutletModel.StoreCategory.StoreSubCategoryResponse;
import com.melterix.com.R;
import com.melterix.com.RequestHandler.CustomVolley;
import com.melterix.com.RequestHandler.VolleyTaskListener;
import com.melterix.com.SettingPrefrence.SessionManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class OutletStoreDetailsFragment extends Fragment {
    public static String TAG = CanceledFragment.class.getSimpleName();
    private View root_view;
    private Context mContext;
    private TitleChangeListner titleChangeListner;

    private String store_name;
    private String store_address;
    private String store_id;
    private TextView txt_store_name;
    private TextView txt_store_address;
    private Spinner choose_category_spinner;
    private Spinner choose_sub_category_spinner;
    private RecyclerView product_list_recycler;
    private LinearLayout linear_layout_2;
    private RelativeLayout relative_layout_2;

    private SessionManager sessionManager;
    private StoreCategoryRequest storeCategoryRequest;
    private StoreCategoryResponse storeCategoryResponse;
    private StoreSubCategoryRequest storeSubCategoryRequest;
    private StoreSubCategoryResponse storeSubCategoryResponse;
    private StoreProductRequest storeProductRequest;
    private StoreProductResponse storeProductResponse;

    private ArrayList<String> categoryList;
    private ArrayList<String> subCategoryList;
    private ArrayList<StoreProductResponse.ProductListBody> productsList;
    private String category;
    private String category_id;

    private ChoseOutletStateSpinnerAdapter adapter;
    private String sub_category;
    private String sub_category_id;
    private LinearLayoutManager mLayoutManager;

    /**
     * True while a page requested by scrolling is in flight; the error callback reads it to roll
     * `current_page` back, and only a non-empty product response clears it.
     */
    private boolean new_Array = false;
    /**
     * Written by the scroll listener when the last item comes into view; nothing in this class
     * reads it back.
     */
    private int previousTotal = 0;

    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;
    int firstVisibleItem;
    /**
     * With a threshold of 100 the near-end test in the scroll listener passes for almost any list,
     * so `loading` and `FLAG` decide in practice when the next page is asked for.
     */
    private int visibleThreshold = 100;

    /**
     * Page number of the last product request; reset to 1 on each sub-category pick and moved up
     * by scrolling.
     */
    private int current_page = 1;
    /**
     * Set by every successful product response or failed scroll page and cleared by the scroll
     * listener before it asks for a page, so only one page request is outstanding at a time.
     */
    private boolean FLAG = false;

    /**
     * Order matters: views are found before values are set on them, and the category request needs
     * `sessionManager`, which `initView` creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.outlet_store_details_frg_layout, container, false);
        root_view.setBackgroundColor(Color.WHITE);

        // The caller passes `store_name`, `store_address` and `store_id`; `store_id` must parse as
        // an int, because the product adapters are built with `Integer.parseInt(store_id)`.
        Bundle bundle = getArguments();
        if (bundle != null) {
            store_name = bundle.getString("store_name");
            store_address = bundle.getString("store_address");
            store_id = bundle.getString("store_id");
            Log.e("Store Name ", store_name);
        }

        initView();
        initViewValue();
        getCategoryListRequestFromServer();
        initViewEvents();
        return root_view;
    }


    /**
     * `mContext` and `sessionManager` are set here, and every later request and adapter depends on
     * them.
     */
    private void initView() {
        mContext = getActivity();

        sessionManager = new SessionManager(mContext);
        txt_store_name = (TextView) root_view.findViewById(R.id.txt_store_name);
        txt_store_address = (TextView) root_view.findViewById(R.id.txt_store_address);
        choose_category_spinner = (Spinner) root_view.findViewById(R.id.choose_category_spinner);
        choose_sub_category_spinner = (Spinner) root_view.findViewById(R.id.choose_sub_category_spinner);
        product_list_recycler = (RecyclerView) root_view.findViewById(R.id.product_list_recycler);
        linear_layout_2 = (LinearLayout) root_view.findViewById(R.id.linear_layout_2);
        relative_layout_2 = (RelativeLayout) root_view.findViewById(R.id.relative_layout_2);
    }

    /**
     * Wires the two spinners and the scroll listener; picking a category leads to a sub-category
     * request, and picking a sub-category leads to a product request.
     */
    private void initViewValue() {
        txt_store_name.setText(store_name);
        txt_store_address.setText(store_address);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        product_list_recycler.setLayoutManager(mLayoutManager);
        product_list_recycler.setHasFixedSize(true);
        choose_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the placeholder keeps the previous `category_id`, so the sub-category
                // request then uses the last real category, or -1 if none was chosen yet.
                subCategoryList = new ArrayList<>();
                category = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                if (!category.equals("Select Category")) {
                    // Position 0 is the "Select Category" placeholder
                    category_id = String.valueOf(storeCategoryResponse.getBody().get(position - 1).getID());
                }
                // Runs for every selection, including the placeholder the spinner selects when its
                // adapter is first set.
                getSubCategoryListRequestFromServer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        choose_sub_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The sub-category rows follow the same layout, so for example position 2 maps to
                // body index 1 of `storeSubCategoryResponse`.
                sub_category = ((TextView) view.findViewById(R.id.txt_spinner_item)).getText().toString();
                if (!sub_category.equals("Select Sub Category")) {
                    sub_category_id = String.valueOf(storeSubCategoryResponse.getBody().get(position - 1).getSubcat_ID());
                } else {
                    // The placeholder text itself is stored as the id;
                    // `getProductListRequestFromServer` checks for it and sends nothing.
                    sub_category_id = "Select Sub Category";
                }
                // A new empty list is made on each pick, so `linear_layout_2` below is hidden
                // until a product response adds rows.
                productsList = new ArrayList<>();

                if (productsList.size() > 0) {
                    linear_layout_2.setVisibility(View.VISIBLE);
                } else {
                    linear_layout_2.setVisibility(View.GONE);
                }
                // An empty adapter is set right away so rows from the previous sub-category
                // disappear before the new response arrives.
                ProductListAdapter adapter1 = new ProductListAdapter(mContext, productsList, store_name, store_address, Integer.parseInt(store_id));
                product_list_recycler.setAdapter(adapter1);
                getProductListRequestFromServer(1);
                // Reset after the call; page 1 was already passed explicitly, and later scrolls
                // count up from here.
                current_page = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Requests the next page once the list is scrolled near its end
        product_list_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // `dialog_message` is handed to `CustomVolley` for product requests; it is kept
                // null so scroll-triggered pages go out with a null message.
                dialog_message = null;
                if (dy > 0) {
                    visibleItemCount = product_list_recycler.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // `loading` starts true and becomes false once the last item is on screen; for
                    // example 5 visible rows starting at position 15 of 20 gives 5 + 15 >= 20.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            previousTotal = totalItemCount;
                            Log.v("...", "Last Item Wow !");
                        }
                    }

                    // Continuing that example, 20 - 5 = 15 is below 15 + 100, so the request
                    // branch runs once `loading` is false.
                    if (!loading && (totalItemCount - visibleItemCount) < (pastVisiblesItems + visibleThreshold)) {
                        // `FLAG` is true only after a product response or a rolled-back failure,
                        // so a scroll before that sets `loading` again without asking for a page.
                        if (FLAG) {
                            FLAG = false;
                            current_page++;
                            new_Array = true;
                            getProductListRequestFromServer(current_page);
                        }
                        // Set whether or not a page was asked for, so the next request needs the
                        // last item to come into view again.
                        loading = true;
                    }
                }
            }
        });
    }

    private void initViewEvents() {

    }

    /**
     * Starts true so the first scrolls do not ask for a page until the list has been scrolled to
     * its end.
     */
    private boolean loading = true;
    private String dialog_message = null;

    /**
     * Builds the category request from the session's access token and user id, then sends it at
     * once.
     */
    private void getCategoryListRequestFromServer() {
        storeCategoryRequest = new StoreCategoryRequest();
        storeCategoryRequest.setRequest_type("get-categories");
        storeCategoryRequest.setAccess_token(sessionManager.getAccessToken());
        storeCategoryRequest.setUser_id(sessionManager.getUserId());

        getCategoryListResponseFromServer();
    }

    /**
     * On success, fills the category spinner with a placeholder first and then one name per body
     * entry, in the server's order.
     */
    private void getCategoryListResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject object) {
                // Parsing the whole JSON object into `StoreCategoryResponse`; a false header
                // status leaves the spinner without an adapter.
                storeCategoryResponse = StoreCategoryResponse.create(object.toString());
                if (storeCategoryResponse.getHeader().isStatus()) {
                    categoryList = new ArrayList<>();
                    categoryList.add(0, "Select Category");
                    for (int j = 0; j < storeCategoryResponse.getBody().size(); j++) {
                        categoryList.add(storeCategoryResponse.getBody().get(j).getName());
                    }
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, categoryList);
                    choose_category_spinner.setAdapter(adapter);
                    // Preselects the row whose text equals the stored user state; `getPosition`
                    // gives -1 when no row matches.
                    if (!sessionManager.getUserState().equals(null)) {
                        int spinnerPosition = adapter.getPosition(sessionManager.getUserState());
                        choose_category_spinner.setSelection(spinnerPosition);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Each failed request shows a long toast; a `NoConnectionError` shows none.
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();


                }
            }
        };

        // All three requests post to the same endpoint and are told apart by the `request_type`
        // field in the serialized body.
        new CustomVolley(volleyTaskListener, null,
                "https://api.storeapp.example/wp-json/mobile/webservice",
                storeCategoryRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * With no category picked yet, -1 is sent as the parent id.
     */
    private void getSubCategoryListRequestFromServer() {
        if (category_id != null) {
            category_id = category_id;
        } else {
            category_id = String.valueOf(-1);
        }
        storeSubCategoryRequest = new StoreSubCategoryRequest();
        storeSubCategoryRequest.setRequest_type("get-sub-categories");
        storeSubCategoryRequest.setAccess_token(sessionManager.getAccessToken());
        storeSubCategoryRequest.setUser_id(sessionManager.getUserId());
        storeSubCategoryRequest.setParent_category_id(category_id);

        getSubCategoryListResponseFromServer();
    }

    /**
     * Unlike the category list, an empty body here still installs a spinner holding just the
     * placeholder, which selects it and so leaves products unrequested.
     */
    private void getSubCategoryListResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject object) {
                storeSubCategoryResponse = StoreSubCategoryResponse.create(object.toString());
                if (storeSubCategoryResponse.getHeader().isStatus()) {
                    subCategoryList = new ArrayList<>();
                    subCategoryList.add(0, "Select Sub Category");
                    if (storeSubCategoryResponse.getBody().size() > 0) {
                        for (int j = 0; j < storeSubCategoryResponse.getBody().size(); j++) {
                            subCategoryList.add(storeSubCategoryResponse.getBody().get(j).getSubCatName());
                        }
                    }
                    adapter = new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, subCategoryList);
                    choose_sub_category_spinner.setAdapter(adapter);
                } else {
                    // A refused list leaves only the placeholder, so no row of an earlier answer can
                    // be picked.
                    subCategoryList = new ArrayList<>();
                    subCategoryList.add(0, "Select Sub Category");
                    choose_sub_category_spinner.setAdapter(new ChoseOutletStateSpinnerAdapter(mContext, R.layout.spinner_rows, subCategoryList));
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();


                }
            }
        };

        new CustomVolley(volleyTaskListener, null,
                "https://api.storeapp.example/wp-json/mobile/webservice",
                storeSubCategoryRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * A null `sub_category_id` becomes -1, which still sends a request; only the placeholder text
     * stops it.
     */
    private void getProductListRequestFromServer(int page) {
        if (sub_category_id != null) {
            sub_category_id = sub_category_id;
        } else {
            sub_category_id = String.valueOf(-1);
        }
        Log.d("Current Page: ", String.valueOf(page));
        storeProductRequest = new StoreProductRequest();
        storeProductRequest.setRequest_type("get-products");
        storeProductRequest.setAccess_token(sessionManager.getAccessToken());
        storeProductRequest.setUser_id(sessionManager.getUserId());
        storeProductRequest.setSub_category_id(sub_category_id);
        storeProductRequest.setPage_id(page);

        // The request object is still rebuilt with the given page number even when nothing is
        // sent.
        if (!sub_category_id.equals("Select Sub Category")) {
            getProductListResponseFromServer();
        }
    }

    /**
     * Appends each returned page to `productsList` and shows the list area; an empty body changes
     * nothing on screen.
     */
    private void getProductListResponseFromServer() {
        VolleyTaskListener volleyTaskListener = new VolleyTaskListener() {
            @Override
            public void postExecute(JSONObject object) {
                storeProductResponse = StoreProductResponse.create(object.toString());
                if (storeProductResponse.getHeader().isStatus()) {
                    // Set even when the page is empty, so a later scroll may ask for the next page
                    // again.
                    FLAG = true;
                    if (storeProductResponse.getBody().size() > 0) {
                        linear_layout_2.setVisibility(View.VISIBLE);
                        // Index of the first new row; for example with 20 rows shown and 10
                        // returned, this is 20 and the list scrolls to row 20.
                        int positionIndex = productsList.size();

                        for (int j = 0; j < storeProductResponse.getBody().size(); j++) {
                            productsList.add(storeProductResponse.getBody().get(j));
                        }
                        // A new adapter over the same growing list is built for each page and
                        // replaces the previous one below.
                        ProductListAdapter adapter1 = new ProductListAdapter(mContext, productsList, store_name, store_address, Integer.parseInt(store_id));
                        product_list_recycler.scrollToPosition(positionIndex);
                        product_list_recycler.smoothScrollToPosition(positionIndex);
                        adapter1.notifyItemInserted(positionIndex);
                        product_list_recycler.setAdapter(adapter1);
                        Log.d("Size 3 :- ", String.valueOf(productsList.size()));
                        // Cleared only here, so after an empty page `new_Array` stays true until a
                        // page with rows arrives.
                        new_Array = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A failed scroll page lets the next scroll ask for it again.
                if (new_Array) {
                    // For example, if page 3 fails, `current_page` goes back to 2 and the next
                    // qualifying scroll asks for page 3 again.
                    FLAG = true;
                    current_page--;
                }
                if (error instanceof NetworkError) {
                    Toast.makeText(mContext, "Cannot connect to Internet...Please check your connection!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ServerError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof ParseError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();

                } else if (error instanceof NoConnectionError) {

                } else if (error instanceof TimeoutError) {
                    Toast.makeText(mContext, "Something went wrong...Please try again!", Toast.LENGTH_LONG).show();


                }
            }
        };

        new CustomVolley(volleyTaskListener, dialog_message,
                "https://api.storeapp.example/wp-json/mobile/webservice",
                storeProductRequest.serialize(),
                null, null, null, null, getActivity().getWindow().getContext()).execute();
    }

    /**
     * Clearing `sub_category_id` means any product request after a restart sends -1 unless a
     * sub-category is picked again.
     */
    @Override
    public void onStop() {
        super.onStop();
        sub_category_id = null;
    }

    /**
     * Fails fast with a `RuntimeException` when the host activity does not implement
     * `TitleChangeListner`, since `onResume` relies on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof TitleChangeListner)) {
            throw new RuntimeException("The activity must implement ChangeTitleListener");
        } else {
            titleChangeListner = (TitleChangeListner) context;
        }
    }

    /**
     * Sets the title to "New Order", shows the session's total price in rupees and sets the bottom
     * bar flags, with only the second one true.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleChangeListner.titleChangeListner("New Order");
        titleChangeListner.totalPrice("Total Order Value: Rs. " +String.valueOf(sessionManager.getTotalPrice()));
        titleChangeListner.changeButtomLayout(false, true, false, false, false);
    }
}
