/*
 * Shows the ways an account can recover its password and opens the chosen verification screen.
 * onCreate sorts the result list from the arguments into phone, email and security-question slots
 * by key. A fragment's onCreate runs before onCreateView, so those slots are filled by the time
 * initViews builds the rows. Only methods that have a result get a row, listed as phone, then
 * email, then question. A tap reuses this fragment's arguments bundle, adds the keys the next
 * screen reads, and hands it to VerifyEmailOrPhoneFragment or VerifySecurityFragment.
 */
package com.veltarex.service.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltarex.analytics.AnalyticsHelper;
import com.veltarex.hlmt.cqjd.R;
import com.veltarex.service.dr._member.PasswordFindBean;
import com.veltarex.service.ui.views.BaseViewItemTip;

import api.app.AbsBaseFragment;
import api.app.FragmentShellActivity;
import g.api.tools.AppTools;

import java.util.ArrayList;
import java.util.Iterator;

public class PasswordFindMethodFragment extends AbsBaseFragment {
  /**
   * Each slot stays null when the arguments hold no entry with its key, and a null slot means the
   * matching row is not shown.
   */
  private PasswordFindBean.PasswordFindResultBean emailResult;
  private PasswordFindBean.PasswordFindResultBean phoneResult;
  private PasswordFindBean.PasswordFindResultBean questionResult;
  private final int itemCount = 3;
  /**
   * The index order here (phone, email, question) must match tipViews, the row array in initViews
   * and the index each result uses there.
   */
  private String[] itemTitles = { "通过手机号验证", "通过邮箱验证", "通过安保问题验证" };
  private BaseViewItemTip[] tipViews = { null, null, null };

  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.service_fragment_password_find_1_verify, container, false);
    initViews(view);
    return AppTools.detachFromParent(view);
  }

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    ArrayList findResults = null;
    if (arguments != null)
      findResults = (ArrayList)arguments.getSerializable("PASSWORD_FIND_RESULT_DATA");
    // Keys "1", "2" and "3" select phone, email and question, and any other key is skipped. A
    // repeated key keeps the last entry: two "1" entries leave phoneResult on the second.
    if ((findResults != null) && (findResults.size() != 0)) {
      Iterator iterator = findResults.iterator();
      while (true) {
        if (!iterator.hasNext())
          return;
        PasswordFindBean.PasswordFindResultBean resultBean = (PasswordFindBean.PasswordFindResultBean)iterator.next();
        if (resultBean.key.equals("1"))
          this.phoneResult = resultBean;
        else if (resultBean.key.equals("2"))
          this.emailResult = resultBean;
        else if (resultBean.key.equals("3"))
          this.questionResult = resultBean;
      }
    }
  }

  public void onPause() {
    super.onPause();
    AnalyticsHelper.endFragmentPage(this);
  }

  public void onResume() {
    super.onResume();
    AnalyticsHelper.startFragmentPage(this);
  }

  private void initViews(View view) {
    ((TextView)view.findViewById(R.id.tv_top_title)).setText("找回密码");
    view.findViewById(R.id.iv_top_back).setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // The loop's lower part inflates and titles all three rows first. Only once i reaches 3 does
    // the upper branch fill in and attach the rows that have a result.
    View[] itemViews = new View[3];
    int i = 0;
    while (true) {
      if (i >= 3) {
        LinearLayout setLayout = (LinearLayout)view.findViewById(R.id.ll_set);
        // Clearing first leaves the container holding only the rows added below, so an empty or
        // missing result list gives an empty container.
        setLayout.removeAllViews();
        if (this.phoneResult != null) {
          this.tipViews[0].setText("如果您的手机号" + this.phoneResult.value + "能正常使用，请选择此方式");
          itemViews[0].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              Bundle arguments = getArguments();
              // The phone number goes to the next screen as the address to show, with IS_FOR_EMAIL
              // false so it verifies by phone.
              arguments.putString("address_show", PasswordFindMethodFragment.this.phoneResult.value);
              arguments.putBoolean("IS_FOR_EMAIL", false);
              arguments.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
              VerifyEmailOrPhoneFragment fragment = new VerifyEmailOrPhoneFragment();
              fragment.setArguments(arguments);
              ((FragmentShellActivity)getActivity()).showFragment(fragment, false);
            }
          });
          setLayout.addView(itemViews[0]);
        }
        if (this.emailResult != null) {
          this.tipViews[1].setText("如果您的邮箱" + this.emailResult.value + "能正常使用，请选择此方式");
          itemViews[1].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              Bundle arguments = getArguments();
              arguments.putString("address_show", PasswordFindMethodFragment.this.emailResult.value);
              arguments.putBoolean("IS_FOR_EMAIL", true);
              arguments.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
              VerifyEmailOrPhoneFragment fragment = new VerifyEmailOrPhoneFragment();
              fragment.setArguments(arguments);
              ((FragmentShellActivity)getActivity()).showFragment(fragment, false);
            }
          });
          setLayout.addView(itemViews[1]);
        }
        if (this.questionResult != null) {
          this.tipViews[2].setText("如账户设置了安保问题，请选择此方式");
          itemViews[2].setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
              // Only the password-verification flag is added here; whatever the bundle already
              // holds, such as the find results, travels on to VerifySecurityFragment.
              Bundle arguments = getArguments();
              arguments.putBoolean("IS_VERIFY_FOR_PASSWORD", true);
              VerifySecurityFragment fragment = new VerifySecurityFragment();
              fragment.setArguments(arguments);
              ((FragmentShellActivity)getActivity()).showFragment(fragment, false);
            }
          });
          setLayout.addView(itemViews[2]);
        }
        return;
      }
      itemViews[i] = LayoutInflater.from(view.getContext()).inflate(R.layout.service_view_item_list_menu_with_tip, null);
      ((TextView)itemViews[i].findViewById(R.id.tv_title)).setText(this.itemTitles[i]);
      // The icon is hidden so each row shows only its title and tip.
      itemViews[i].findViewById(R.id.iv_icon).setVisibility(View.GONE);
      this.tipViews[i] = ((BaseViewItemTip)itemViews[i].findViewById(R.id.bvi_tip));
      i++;
    }
  }
}
