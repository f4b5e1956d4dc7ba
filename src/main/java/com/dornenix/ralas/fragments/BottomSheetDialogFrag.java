/*
 * Presents a bottom-sheet menu of feature cards, each opening its own activity when tapped.
 * onCreateView inflates the sheet and findId does the rest: it binds the cards, shows the sales,
 * report and payslip sections according to saved login and salary settings, and attaches one click
 * listener per card. Only the leave card chooses its target at click time, from the static
 * Global_Class.under_emp value.
 */
package com.dornenix.ralas.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dornenix.ralas.R;
import com.dornenix.ralas.activitiys.AdvanceMoneyActivity;
import com.dornenix.ralas.activitiys.AttendanceActivity;
import com.dornenix.ralas.activitiys.CircularActivity;
import com.dornenix.ralas.activitiys.DeliveryChalanPendingActivity;
import com.dornenix.ralas.activitiys.ExpenseActivity;
import com.dornenix.ralas.activitiys.FinanceActivity;
import com.dornenix.ralas.activitiys.GatePassActivity;
import com.dornenix.ralas.activitiys.InsuranceActivity;
import com.dornenix.ralas.activitiys.Leave_Activity;
import com.dornenix.ralas.activitiys.My_Leave_Activity;
import com.dornenix.ralas.activitiys.PaySlipActivity;
import com.dornenix.ralas.activitiys.SalesApprovalPendingActivity;
import com.dornenix.ralas.activitiys.SalesListActivity;
import com.dornenix.ralas.activitiys.Task_Activity;
import com.dornenix.ralas.global_values.Global_Class;
import com.dornenix.ralas.global_values.ShareUtils;

public class BottomSheetDialogFrag extends BottomSheetDialogFragment {
    ProgressDialog progressDialog;
    ShareUtils shareUtils;
    /**
     * Each card below gets exactly one listener in findId that starts a single activity.
     */
    CardView card_attendance, card_task, card_leave, card_Incentive,
            card_last_salary, card_expenses, card_gatepass,
            card_circular, card_advance,Card_chalan_pending,Card_pending_approval;

    /**
     * These three use the ids Card_sales, Card_finance and Card_insurance, so field names and
     * layout ids differ.
     */
    CardView btn_sales, btn_finance, btn_insurance;
    RelativeLayout relativeLayout;
    LinearLayout salesLayout, reportLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        findId(view);
        return view;

    }

    /**
     * Must run after inflation and before the view is returned, since every findViewById here
     * searches the freshly inflated sheet; a missing id would leave a field null and its
     * setOnClickListener would throw.
     */
    private void findId(View view) {

        shareUtils = new ShareUtils(getContext());

        card_attendance = view.findViewById(R.id.card_attendance);
        card_task = view.findViewById(R.id.card_task);
        card_leave = view.findViewById(R.id.card_leave);
        card_Incentive = view.findViewById(R.id.card_Incentive);
        card_last_salary = view.findViewById(R.id.card_last_salary);
        Card_chalan_pending = view.findViewById(R.id.Card_chalan_pending);
        Card_pending_approval = view.findViewById(R.id.Card_pending_approval);
        salesLayout = view.findViewById(R.id.salesLayout);
        reportLayout = view.findViewById(R.id.reportLayout);
        btn_sales = view.findViewById(R.id.Card_sales);
        btn_finance = view.findViewById(R.id.Card_finance);
        btn_insurance = view.findViewById(R.id.Card_insurance);
        card_expenses = view.findViewById(R.id.card_expenses);
        card_circular = view.findViewById(R.id.card_circular);
        card_advance = view.findViewById(R.id.card_advance);
        card_gatepass = view.findViewById(R.id.card_gatepass);


        // salesLayout is only ever made visible here, never hidden, so with login_type "3" it
        // shows and with any other value it keeps the visibility set in the layout.
        if (shareUtils.getStringData("login_type").equals("3")) {
            salesLayout.setVisibility(View.VISIBLE);
        }
        // Same rule for reportLayout with login_type "4"; since one string equals at most one of
        // these values, the two checks never both pass.
        if (shareUtils.getStringData("login_type").equals("4")) {
            reportLayout.setVisibility(View.VISIBLE);
        }
         // Unlike the layouts above, the payslip card is set both ways: salary_type "1" shows it,
         // and anything else, such as "0", removes it with GONE.
         if(shareUtils.getStringData("salary_type").equals("1")){
             card_last_salary.setVisibility(View.VISIBLE);
         }else{
             card_last_salary.setVisibility(View.GONE);
         }



        // Each listener starts its activity with an explicit Intent that carries no extras.
        card_attendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AttendanceActivity.class);
                startActivity(intent);

            }
        });

        card_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), Task_Activity.class);
                startActivity(intent);
            }
        });


        // The advance, gate pass and circular cards open their activities unconditionally, with no
        // check on login type.
        card_advance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AdvanceMoneyActivity.class);
                startActivity(intent);
            }
        });

        card_gatepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GatePassActivity.class);
                startActivity(intent);
            }
        });
        card_circular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CircularActivity.class);
                startActivity(intent);
            }
        });
        // under_emp is read when tapped, not when the sheet opens, so a later change to
        // Global_Class is seen: "0" opens My_Leave_Activity, while any other value, for example
        // "2", opens Leave_Activity.
        card_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Global_Class.under_emp.equals("0")) {
                    Intent intent = new Intent(getContext(), My_Leave_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), Leave_Activity.class);
                    startActivity(intent);
                }
            }
        });

        // Attached even when the card is GONE; a GONE view takes no clicks, so this fires only
        // when salary_type was "1" as the sheet was built.
        card_last_salary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PaySlipActivity.class);
                startActivity(intent);
            }
        });
        card_expenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), ExpenseActivity.class);
                startActivity(intent);
            }
        });

        // The sales, finance and insurance cards start their activities the same way, with no
        // condition in this code.
        btn_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SalesListActivity.class));
            }
        });
        btn_finance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), FinanceActivity.class));
            }
        });
        btn_insurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InsuranceActivity.class));
            }
        });

        // Opens the sales approval list; this card's visibility is left to the layout.
        Card_pending_approval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SalesApprovalPendingActivity.class));
            }
        });

        // Starts DeliveryChalanPendingActivity with a bare Intent, like the cards above.
        Card_chalan_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startActivity(new Intent(getContext(), DeliveryChalanPendingActivity.class));
            }
        });


    }

}
