/*
 * Lets the user compose three security questions with answers and submits them for the session id
 * passed in the arguments. Each question is built from two picker inputs, one offering groupLabels
 * and one offering detailLabels, plus a typed answer. onCreate stores the session id and creates
 * the handler; onCreateView builds the inputs and starts onRefresh, which loads the three
 * server-side slots into results. The next button is enabled only while every field is filled. A
 * click checks that the questions differ, writes questions and answers into results by position,
 * and posts them with QuestionSetup, refreshing the login on success.
 */
package com.veltarex.service.ui;

import android.content.res.Resources;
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
import com.veltarex.service.LabelLists;
import com.veltarex.service.dr._member.SecurityBean;
import com.veltarex.service.dr._member.UPMember;
import com.veltarex.service.ui.views.MultiInputView;
import com.veltarex.service.util.GsonCallBack;
import com.veltarex.service.util.JsonElementBean;
import com.veltarex.service.util.ServiceUtil;

import api.app.AbsBaseFragment;
import g.api.tools.AppTools;

import java.util.List;

public class SecurityQuestionSetupFragment extends AbsBaseFragment
  implements SwipeRefreshLayout.OnRefreshListener
{
  /**
   * Index i of answerInputs, answers, questions, xInputs and yInputs all describe the i-th
   * question, which is written into the i-th element of results.
   */
  private EditText[] answerInputs = { null, null, null };
  private String[] answers = { null, null, null };
  private LinearLayout contentLayout;
  /**
   * Used only to re-check the next button one second after a click, and cleared in onDestroy.
   */
  private Handler handler;
  private TextView nextButton;
  private String[] questions = { null, null, null };
  /**
   * Set only when the server returns exactly three entries; validateQuestions refuses to submit
   * while it is null or has another size.
   */
  private List<SecurityBean.SecurityResultBean> results;
  private SwipeRefreshLayout refreshLayout;
  private String sessionId;
  private MultiInputView[] xInputs = { null, null, null };
  private MultiInputView[] yInputs = { null, null, null };

  private void initViews(View view)
  {
    ((TextView)view.findViewById(R.id.tv_top_title)).setText("设置安保问题");
    view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        SecurityQuestionSetupFragment.this.getActivity().onBackPressed();
      }
    });
    this.refreshLayout = ((SwipeRefreshLayout)view.findViewById(R.id.srl_refresh));
    this.refreshLayout.setColorSchemeResources(new int[] { R.color.c_blue });
    this.refreshLayout.setOnRefreshListener(this);
    this.contentLayout = ((LinearLayout)view.findViewById(R.id.ll_content));
    Resources resources = view.getResources();
    String packageName = view.getContext().getPackageName();
    for (int i = 0; i < this.xInputs.length; i++)
    {
      // Views are found by name, so the layout must define miv_x_0 to miv_x_2; for a missing name
      // getIdentifier returns 0 and findViewById gives null.
      this.xInputs[i] = ((MultiInputView)view.findViewById(resources.getIdentifier("miv_x_" + i, "id", packageName)));
      this.xInputs[i].setInputType(0);
      this.xInputs[i].setMemo(LabelLists.groupLabels, "");
      this.xInputs[i].setEditTextEnable(false);
      final EditText xEditText = this.xInputs[i].getEditText();
      xEditText.addTextChangedListener(new TextWatcher()
      {
        private CharSequence lastText;

        // onTextChanged stores the new text first, so this check sees the full value. Typing
        // "abcd" calls setText("abc") and moves the cursor to the end. That setText re-enters the
        // watcher with length 3, which ends the loop.
        public void afterTextChanged(Editable editable)
        {
          // keep at most three characters
          if (this.lastText.length() > 3)
          {
            xEditText.setText(this.lastText.subSequence(0, 3));
            xEditText.setSelection(3);
          }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
          this.lastText = text;
        }
      });
    }
    // The second picker of each question works like the first but offers detailLabels. Picker
    // changes never call updateNextButton, so the button state changes only on answer edits and
    // one second after a click.
    for (int i = 0; i < this.yInputs.length; i++)
    {
      this.yInputs[i] = ((MultiInputView)view.findViewById(resources.getIdentifier("miv_y_" + i, "id", packageName)));
      this.yInputs[i].setInputType(0);
      this.yInputs[i].setMemo(LabelLists.detailLabels, "");
      this.yInputs[i].setEditTextEnable(false);
      final EditText yEditText = this.yInputs[i].getEditText();
      yEditText.addTextChangedListener(new TextWatcher()
      {
        private CharSequence lastText;

        public void afterTextChanged(Editable editable)
        {
          // keep at most three characters
          if (this.lastText.length() > 3)
          {
            yEditText.setText(this.lastText.subSequence(0, 3));
            yEditText.setSelection(3);
          }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
          this.lastText = text;
        }
      });
    }
    for (int i = 0; i < this.answerInputs.length; i++)
    {
      this.answerInputs[i] = ((EditText)view.findViewById(resources.getIdentifier("et_answer_" + i, "id", packageName)));
      // Copied to a final local so each watcher writes to its own answers slot.
      final int index = i;
      this.answerInputs[i].addTextChangedListener(new TextWatcher()
      {
        private CharSequence lastText;

        public void afterTextChanged(Editable editable)
        {
          // Keeping answers current and re-checking completeness on every edit is what enables the
          // button once the last field is filled.
          SecurityQuestionSetupFragment.this.answers[index] = this.lastText.toString();
          SecurityQuestionSetupFragment.this.updateNextButton();
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence text, int start, int before, int count)
        {
          this.lastText = text;
        }
      });
    }
    this.nextButton = ((TextView)view.findViewById(R.id.bt_next));
    this.nextButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View v)
      {
        // Disabling at once blocks repeat taps while the request starts; the check posted for one
        // second later re-enables the button only if the inputs are still complete.
        SecurityQuestionSetupFragment.this.nextButton.setClickable(false);
        SecurityQuestionSetupFragment.this.nextButton.setEnabled(false);
        SecurityQuestionSetupFragment.this.handler.postDelayed(new Runnable()
        {
          public void run()
          {
            SecurityQuestionSetupFragment.this.updateNextButton();
          }
        }
        , 1000L);
        if (SecurityQuestionSetupFragment.this.validateQuestions())
        {
          String body = null;
          try
          {
            // Gson writes the session id as a JSON string and results as an array, giving an
            // object with authresultsessionid and answers. validateQuestions has already run, so
            // each element carries its question title and answer.
            body = "{\"authresultsessionid\":" + new Gson().toJson(SecurityQuestionSetupFragment.this.sessionId) + ",\"answers\":" + new Gson().toJson(SecurityQuestionSetupFragment.this.results) + "}";
          }
          catch (Exception exception)
          {
            // the request body stays null if serialization fails
          }
          UPMember.getInstance().QuestionSetup(body, new GsonCallBack<JsonElementBean>(v.getContext())
          {
            public void onDoSuccess(JsonElementBean bean)
            {
              dismissLoading();
              // Failures are not overridden here, so they get GsonCallBack's default handling.
              ServiceUtil.refreshLoginForFragment(SecurityQuestionSetupFragment.this);
            }

            public void onStart()
            {
              super.onStart();
              showLoading(LoadingDialog.newInstance("正在提交"), SecurityQuestionSetupFragment.this.getFragmentManager());
            }
          });
        }
      }
    });
    onRefresh();
  }

  private boolean isInputComplete()
  {
    // Returns false at the first empty picker or answer. As a side effect it refreshes answers
    // from the answer fields, stopping at the first empty one.
    for (int i = 0; i < this.xInputs.length; i++)
    {
      if (this.xInputs[i].getData().length() == 0)
        return false;
    }
    for (int i = 0; i < this.yInputs.length; i++)
    {
      if (this.yInputs[i].getData().length() == 0)
        return false;
    }
    for (int i = 0; i < this.answerInputs.length; i++)
    {
      this.answers[i] = AppTools.getText(this.answerInputs[i], "");
      if (this.answers[i].equals(""))
        return false;
    }
    return true;
  }

  private void updateNextButton()
  {
    boolean complete = isInputComplete();
    this.nextButton.setClickable(complete);
    this.nextButton.setEnabled(complete);
  }

  private boolean validateQuestions()
  {
    for (int i = 0; i < this.questions.length; i++)
      this.questions[i] = ("您" + this.xInputs[i].getData() + "的" + this.yInputs[i].getData() + "是？");
    // All three pairs are compared, so any repeat among the questions blocks submission with a
    // toast.
    if ((this.questions[0].equals(this.questions[1])) || (this.questions[0].equals(this.questions[2])) || (this.questions[1].equals(this.questions[2])))
    {
      AppTools.showToast(getActivity(), "问题必须各不相同");
      return false;
    }
    if ((this.results != null) && (this.results.size() == 3))
    {
      // A positional copy: questions[j] and answers[j] go into results.get(j), so the server's
      // slot order decides which slot receives which question.
      for (int j = 0; j < this.results.size(); j++)
      {
        SecurityBean.SecurityResultBean resultBean = this.results.get(j);
        resultBean.questiontitle = this.questions[j];
        resultBean.answer = this.answers[j];
      }
      return true;
    }
    AppTools.showToast(getActivity(), "加载失败，请下拉刷新试试");
    return false;
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.service_fragment_bind_security, container, false);
    initViews(view);
    return AppTools.detachFromParent(view);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Created here, before onCreateView, so the click listener set in initViews finds it.
    this.handler = new Handler();
    Bundle arguments = getArguments();
    String id;
    if (arguments != null)
    {
      id = arguments.getString("AUTH_RESULT_SESSION_ID");
      this.sessionId = id;
    }
    // Without the argument the session id becomes an empty string, so the request body never
    // carries a null id.
    if (this.sessionId == null)
      this.sessionId = "";
  }

  public void onDestroy()
  {
    super.onDestroy();
    if (this.handler != null)
    {
      // Dropping pending callbacks keeps the delayed button check from touching views after the
      // fragment is destroyed.
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
  }

  public void onPause()
  {
    super.onPause();
    AnalyticsHelper.endFragmentPage(this);
  }

  public void onRefresh()
  {
    // Skipped when the fragment is not attached, since the callback needs the activity as its
    // context.
    if (getActivity() == null)
      return;
    UPMember.getInstance().questionList(new GsonCallBack<SecurityBean>(getActivity())
    {
      public void onDoSuccess(SecurityBean bean)
      {
        SecurityQuestionSetupFragment.this.refreshLayout.setRefreshing(false);
        // Only a three-entry result is accepted; any other outcome hides the content (4 is
        // View.INVISIBLE, 0 is View.VISIBLE) and leaves results unchanged.
        if ((bean.result != null) && (bean.result.size() == 3))
        {
          SecurityQuestionSetupFragment.this.contentLayout.setVisibility(0);
          SecurityQuestionSetupFragment.this.results = bean.result;
          return;
        }
        SecurityQuestionSetupFragment.this.contentLayout.setVisibility(4);
        AppTools.showToast(getContext(), "加载失败，请下拉刷新试试");
      }

      public void onFailure(String message)
      {
        super.onFailure(message);
        SecurityQuestionSetupFragment.this.refreshLayout.setRefreshing(false);
        SecurityQuestionSetupFragment.this.contentLayout.setVisibility(4);
      }

      public void onStart()
      {
        super.onStart();
        // A pull gesture has already turned the spinner on; this branch covers the first load
        // started from initViews.
        if (!SecurityQuestionSetupFragment.this.refreshLayout.isRefreshing())
          SecurityQuestionSetupFragment.this.refreshLayout.setRefreshing(true);
      }
    });
  }

  public void onResume()
  {
    super.onResume();
    AnalyticsHelper.startFragmentPage(this);
  }
}
