/*
 * Lets the user answer security questions, either for a plain identity check or for password
 * recovery, and hands the server's session id back to the calling activity. onCreate reads the
 * arguments and fixes questionCount: 1 normally, 2 for password recovery. initViews then builds
 * one title and answer row per question and starts the load. Loading (step 1) fills the titles and
 * keeps the returned question beans in securityResults. The next button (step 2) copies the typed
 * answers into those same beans and posts them as JSON, and it is enabled only while every answer
 * field has text.
 */
package com.veltarex.service.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.loading.LoadingDialog;
import com.veltarex.service.dr._member.SecurityBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;

import java.util.List;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

/**
 * 安保问题验证
 */
public class VerifySecurityFragment extends AbsBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private TextView nextButton;

    // 内容示图和加载示图
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout contentLayout;

    // 安保问题列表视图、标题、答案
    private LinearLayout listLayout;
    /**
     * Three slots per array, so questionCount must stay at or below three; index i in all three
     * arrays and in securityResults refers to the same question.
     */
    private TextView[] titleViews = new TextView[]{null, null, null};
    private EditText[] answerInputs = new EditText[]{null, null, null};
    private String[] answers = new String[]{null, null, null};

    // 参数
    private int questionCount = 2;
    private boolean verifyForPassword = false;
    private String address;
    private String randomImageSessionId;
    private String randomImageCode;

    // 安保问题
    private List<SecurityBean.SecurityResultBean> securityResults;

    /**
     * Runs the delayed re-enable of the next button and is cleared in onDestroy.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        Bundle arguments = getArguments();
        if (arguments != null) {
            verifyForPassword = arguments.getBoolean("IS_VERIFY_FOR_PASSWORD", false);
            address = arguments.getString("address");
            randomImageSessionId = arguments.getString("randimagesessionid");
            randomImageCode = arguments.getString("randimagecode");
        }
        // Example: with IS_VERIFY_FOR_PASSWORD absent or false, or with no arguments, this is 1;
        // with it true it is 2. The same count is sent to the server and checked against the
        // reply.
        questionCount = (!verifyForPassword ? 1 : 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startFragmentPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endFragmentPage(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending button re-enable so it never runs after the fragment is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.service_fragment_verify_security, container, false);
        initViews(view);
        return AppTools.detachFromParent(view);
    }

    private void initViews(View rootView) {
        TextView topTitle = (TextView) rootView.findViewById(R.id.tv_top_title);
        topTitle.setText("安保问题验证");
        rootView.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        refreshLayout.setColorSchemeResources(R.color.c_blue);
        refreshLayout.setOnRefreshListener(this);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        listLayout = (LinearLayout) rootView.findViewById(R.id.ll_list);
        //初始化填充布局
        for (int i = 0; i < questionCount; i++) {
            // Rows are inserted at index i so they appear in question order at the top of ll_list.
            View viewItem = LayoutInflater.from(rootView.getContext()).inflate(R.layout.service_view_item_verify_security, null);
            listLayout.addView(viewItem, i);

            if (i == 0) {
                // The first row gets no divider above it.
                viewItem.findViewById(R.id.tv_line).setVisibility(View.GONE);
            }
            titleViews[i] = (TextView) viewItem.findViewById(R.id.tv_title);
            answerInputs[i] = (EditText) viewItem.findViewById(R.id.et_answer);
            // Captured so each watcher writes into the answer slot of its own row.
            final int index = i;
            answerInputs[i].addTextChangedListener(new TextWatcher() {

                private CharSequence text;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = s;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Records the latest text, then re-evaluates the button, which also rereads
                    // every answer field.
                    answers[index] = text.toString();
                    refreshNextButton();
                }
            });
        }

        nextButton = (TextView) rootView.findViewById(R.id.bt_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止重复快速点击
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                // Blocks repeated taps for one second; after that, refreshNextButton enables the
                // button again only if every answer is still filled.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshNextButton();
                    }
                }, 1000);
                // When the questions were never loaded or their count does not match, this shows a
                // toast and sends no request.
                if (collectAnswers()) {
                    String params = null;
                    try {
                        // Produces {"id":<address>,"answers":[...]}, where each array entry is a
                        // question bean that now carries its answer; an exception here leaves
                        // params null.
                        params = "{\"id\":\"" + address + "\",\"answers\":" + new Gson().toJson(securityResults) + "}";
                    } catch (Exception ex) {
                        //nothing to do
                    }
                    //回调
                    GsonCallBack<JsonElementBean> gsonCallBack = new GsonCallBack<JsonElementBean>(v.getContext()) {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showLoading(LoadingDialog.newInstance("正在验证"), VerifySecurityFragment.this.getFragmentManager());
                        }

                        @Override
                        public void onDoSuccess(JsonElementBean response) {
                            dismissLoading();
                            if (VerifySecurityFragment.this.getActivity() != null) {
                                try {
                                    AppTools.showToast(getContext(), "安保问题验证成功");
                                    Intent intent = new Intent();
                                    intent.putExtra("PASSWORD_FIND_RESULT_ID", address);
                                    // The result field is parsed as a JSON string and returned as
                                    // the session id, together with the address.
                                    intent.putExtra("AUTH_RESULT_SESSION_ID", new Gson().fromJson(response.result, String.class));
                                    VerifySecurityFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                                    VerifySecurityFragment.this.getActivity().finish();
                                } catch (Exception ex) {
                                    //nothing to do
                                }
                            }
                        }
                    };

                    // The request chosen here must match the one used to load the questions in
                    // onRefresh.
                    if (!verifyForPassword) {
                        UPMember.getInstance().AuthByQuestionStep2(params, gsonCallBack);
                    } else {
                        UPMember.getInstance().PwdFindSetp2_Auth_Question_2(params, gsonCallBack);
                    }
                }
            }
        });

        // Runs last because the load callback uses refreshLayout, contentLayout and titleViews,
        // which are all set above.
        onRefresh();
    }

    @Override
    public void onRefresh(boolean isPull, boolean autoRefresh, int... tabids) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        GsonCallBack<SecurityBean> gsonCallBack = new GsonCallBack<SecurityBean>(getActivity()) {
            @Override
            public void onStart() {
                super.onStart();
                // Shows the spinner when the load was started from code rather than by pulling.
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onDoSuccess(SecurityBean response) {
                refreshLayout.setRefreshing(false);
                // A reply whose list is missing or differs in size from questionCount hides the
                // form and shows the server's reason. securityResults then keeps its earlier
                // value, which is null on the first load.
                if (response.result == null || response.result.size() != questionCount) {
                    contentLayout.setVisibility(View.INVISIBLE);
                    AppTools.showToast(getContext(), response.reason);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    securityResults = response.result;
                    //更新view显示
                    for (int i = 0; i < questionCount; i++) {
                        // Question i of the reply labels row i, and collectAnswers relies on this
                        // same order.
                        titleViews[i].setText(securityResults.get(i).questiontitle);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                refreshLayout.setRefreshing(false);
                // Hides the form on failure; pulling down again retries the load.
                contentLayout.setVisibility(View.INVISIBLE);
            }
        };

        if (!verifyForPassword) {
            UPMember.getInstance().AuthByQuestionStep1(questionCount, gsonCallBack);
        } else {
            // Password recovery also sends the address and the image session id and code from the
            // arguments.
            UPMember.getInstance().PwdFindSetp2_Auth_Question_1(address, randomImageSessionId, randomImageCode, questionCount, gsonCallBack);
        }
    }

    @Override
    public void onRefresh() {
        // Swipe entry point, also called once from initViews.
        onRefresh(false, true);
    }

    /**
     * 调用areAnswersFilled() 来更新按钮的状态
     */
    private void refreshNextButton() {
        boolean filled = areAnswersFilled();
        nextButton.setClickable(filled);
        nextButton.setEnabled(filled);
    }

    /**
     * 安全问题的答案都填写结束,返回true
     */
    private boolean areAnswersFilled() {
        for (int i = 0; i < questionCount; i++) {
            // Rereads the field itself, so answers always reflects the current text, and an empty
            // field stops the scan. Example: with two questions and only the first answered, this
            // returns false at i = 1.
            answers[i] = AppTools.getText(answerInputs[i], "");
            if (answers[i].equals("")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 收集答案
     */
    private boolean collectAnswers() {
        // 检查securityResults是否存在
        if (securityResults == null || securityResults.size() != questionCount) {
            // This guard also covers a tap made before the load finished.
            AppTools.showToast(getActivity(), "加载失败，请下拉刷新试试");
            return false;
        }

        // 直接赋值，securityResults里答案的顺序和display的顺序是对应的
        for (int i = 0; i < questionCount; i++) {
            // Writes into the beans held in securityResults, which are then serialized as they
            // are.
            securityResults.get(i).answer = answers[i];
        }

        return true;
    }

}
