/*
 * Lists the comments of one discussion page by page and lets a logged-in user add one.
 * onCreateView sets up a vertical RecyclerView with its adapter, requests page "1" at once, and
 * lets a scroll listener request further pages. Each successful page is appended through
 * addmoredata. The floating button either opens a dialog for a new comment or, when the "login"
 * preference is false, asks the host activity to show its login. A sent comment is posted through
 * add_comment and the returned comment is added to the adapter; the pending page request is
 * unsubscribed when the view is destroyed.
 */
package com.evvovik.ws.fragment;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovik.ws.R;
import com.evvovik.ws.adapter.DiskusteakCommentAdapter;
import com.evvovik.ws.app.App;
import com.evvovik.ws.function.Pref;
import com.evvovik.ws.function.RecyclerViewScrollListener;
import com.evvovik.ws.intface.LoginInterface;
import com.evvovik.ws.model.DiscussionResponse;
import com.evvovik.ws.model.Discussion_comment;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiskusteakCommentFragment extends Fragment {
    /**
     * Argument keys written by newInstance and read in onCreate; discussionid is sent with every
     * page and comment request.
     */
    private static final String DISCUSSION_ID = "discussionId";
    private static final String ARG_PARAM2 = "param2";

    private String discussionid;
    private String mParam2;
    private RecyclerView listComment;
    private FloatingActionButton add;
    private DiskusteakCommentAdapter adapter;
    /**
     * Replaced by each successful page response rather than accumulated, so it holds only the most
     * recent page while the adapter keeps the full list.
     */
    private ArrayList<Discussion_comment> commentList;
    private Discussion_comment comment;
    private Subscription subscription;
    private ProgressBar pb;
    private TextView nodata;
    private LoginInterface loginInterface;
    private LinearLayoutManager layoutManager;

    public DiskusteakCommentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id discussion id.
     * @param param2 extra argument kept in mParam2.
     * @return A new instance of fragment DiskusteakCommentFragment.
     */
    public static DiskusteakCommentFragment newInstance(String id, String param2) {
        DiskusteakCommentFragment fragment = new DiskusteakCommentFragment();
        Bundle args = new Bundle();
        args.putString(DISCUSSION_ID, id);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            discussionid = getArguments().getString(DISCUSSION_ID);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_diskusteak_comment, container, false);
        listComment = (RecyclerView)view.findViewById(R.id.listComment);
        add = (FloatingActionButton)view.findViewById(R.id.addButton);
        pb = (ProgressBar)view.findViewById(R.id.pb);
        nodata = (TextView)view.findViewById(R.id.tvNodata);


        commentList = new ArrayList<>();

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listComment.setLayoutManager(layoutManager);

        adapter = new DiskusteakCommentAdapter(getActivity());
        listComment.setAdapter(adapter);

        // The first page is requested as the string "1"; the error and empty-result handling in
        // callComment lets only this page replace the list with a message.
        callComment("1");

        listComment.addOnScrollListener(new RecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // The listener reports the next page as an int, which is converted here to the
                // string the API takes; for example, 2 becomes "2".
                callComment(String.valueOf(page));
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "login" preference gates commenting; otherwise the host activity must
                // implement LoginInterface, or the cast throws ClassCastException.
                if (Pref.callBoolean(getActivity(), "login")) {
                    add_comment();
                } else {
                    loginInterface = (LoginInterface) getActivity();
                    loginInterface.showlogin();

                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the page request's callbacks from touching views after they are gone.
        if (subscription != null) subscription.unsubscribe();
    }

    private void add_comment(){
        // Inflated with a null parent because the dialog, not this fragment's hierarchy, hosts the
        // layout.
        View alertLayout = getActivity().getLayoutInflater().inflate(R.layout.alertcomment, null);
        final Button btnok = (Button)alertLayout.findViewById(R.id.btOk);
        final Button btnbtl = (Button)alertLayout.findViewById(R.id.btBatal);
        final EditText comment = (EditText) alertLayout.findViewById(R.id.etComment);
        final TextView error = (TextView)alertLayout.findViewById(R.id.tvError);

        final AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
        alert.setView(alertLayout);
        // Not cancelable, so the back key and taps outside do not close it; only the two buttons
        // dismiss it.
        alert.setCancelable(false);


        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty checks length only: "" keeps the dialog open with the error shown, while
                // "   " passes and is sent as typed.
                if (comment.getText().toString().isEmpty()){
                    error.setVisibility(View.VISIBLE);
                }else {
                    error.setVisibility(View.GONE);
                    alert.dismiss();
                    sendComment(comment.getText().toString());
                }

            }
        });

        btnbtl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

            }
        });


        alert.setView(alertLayout);
        alert.show();
    }

    private void sendComment(String text){
        // List and button stay hidden until onCompleted, or onError, which also says the send failed.
        listComment.setVisibility(View.GONE);
        add.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);

        // Sends the discussion id, the user id stored in preferences under "id", and the text.
        Observable<DiscussionResponse> addCommentRequest = App.getRestClient().getApiService().add_comment("add_comment_new", discussionid
                ,Pref.callString(getActivity(), "id")
                ,text);
        // Not held in subscription, so leaving the view does not cancel a comment being sent.
        addCommentRequest.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscussionResponse>() {
                    // In RxJava only one of onCompleted and onError ends a stream, so exactly one
                    // of them restores the list and button hidden at the start of sendComment.
                    @Override
                    public void onCompleted() {
                        listComment.setVisibility(View.VISIBLE);
                        add.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);

                    }

                    @Override
                    public void onError(Throwable e) {
                        listComment.setVisibility(View.VISIBLE);
                        add.setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                        Toast.makeText(listComment.getContext(), "Koneksi Gagal,Silahkan cek koneksi anda.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(DiscussionResponse discussionResponse) {
                        // Adds the comment returned by the server to the adapter, then scrolls to
                        // the first position.
                        adapter.add(discussionResponse.getComment_data());
                        listComment.scrollToPosition(0);

                    }
                });
    }


    private void callComment(final String page){

        // Fetches one page with act "diskusteak_comment_new"; results are appended to whatever the
        // adapter already shows.
        Observable<DiscussionResponse> list_comment = App.getRestClient().getApiService().diskusteak_comment("diskusteak_comment_new", discussionid, page);
        // Reuses the subscription field, so only the latest page request is held; it is
        // unsubscribed when the view goes.
        subscription = list_comment.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscussionResponse>() {
                    @Override
                    public void onCompleted() {
                        // Success only hides the progress bar here; which views are shown is
                        // decided in onNext from the response status.
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure on page "1" replaces the list with a connection message;
                        // failures on later pages keep the comments already loaded and only hide
                        // the progress bar.
                        if (page.equals("1")){
                            listComment.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText("Koneksi Gagal,Silahkan cek koneksi anda.");
                        }
                        pb.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(DiscussionResponse discussionResponse) {
                        // A true status appends the page and reveals the list and button. A false
                        // status on page "1" shows the server's text in place of the list but
                        // still shows the add button, so the first comment can be posted. A false
                        // status on any later page changes nothing.
                        if (discussionResponse.getStatus()){
                            commentList = discussionResponse.getData_discussion_comment();
                            adapter.addmoredata(commentList);
                            listComment.setVisibility(View.VISIBLE);
                            add.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);

                        }else if (!discussionResponse.getStatus() && page.equals("1")){
                            listComment.setVisibility(View.INVISIBLE);
                            nodata.setVisibility(View.VISIBLE);
                            nodata.setText(discussionResponse.getText());
                            add.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }
}
