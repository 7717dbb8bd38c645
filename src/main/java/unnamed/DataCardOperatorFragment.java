/*
 * Lists the active "Data Card" operators in a grid and opens DataCardActivity for the one tapped.
 * createView calls loadDataCardOperators, which copies matching entries of the shared
 * AppState.operatorList into the operators field, and then builds the adapter on that same list.
 * The click handler treats a grid position as an index into that list. A tap sends that operator's
 * id, code and name, plus the recharge type, as intent extras.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fullbhartidigitel.R;
import com.fullbhartidigitel.activity.DataCardActivity;

import java.util.ArrayList;
import java.util.List;

public class DataCardOperatorFragment extends BaseFragment {

	private static final String TAG = "wy";
	/**
	 * Set by loadDataCardOperators and read by the adapter and the position getters. It stays null
	 * until createView runs.
	 */
	List<OperatorItem> operators;

	private View rootView;
	private LocalStore sessionManager;
	private UiHelper uiHelper;

	private GridView gridView;
	private OperatorGridAdapter gridAdapter;

	private String defaultOperatorHint = "--Select Operator--";
	private String defaultPlanType = "Prepaid";

	private String rechargeType = "Recharge";
	private String planType = "Prepaid";

	private String selectedOperatorId = "";
	private String selectedOperatorCode = "";
	private String selectedOperatorName = "";
	/**
	 * Matched by exact string equality against each operator's flag, so only "true" passes; "TRUE"
	 * or "1" would be skipped.
	 */
	private String activeFlag = "true";

	private List<OperatorItem> loadDataCardOperators() {

		operators = new ArrayList<OperatorItem>();

		try {
			if ((AppState.operatorList != null)
					&& AppState.operatorList.size() > 0) {
				for (int i = 0; i < AppState.operatorList.size(); i++) {

					// only active operators of this category
					if (AppState.operatorList.get(i).getProviderType()
							.equals("Data Card") && AppState.operatorList.get(i).getActiveFlag()
									.equals(activeFlag)) {
						// Each field is copied into a new OperatorItem, so the grid works on its
						// own objects rather than on the entries of AppState.operatorList.
						OperatorItem bean = new OperatorItem();
						bean.setOperatorId(AppState.operatorList.get(i).getOperatorId());
						bean.setOperatorName(AppState.operatorList.get(i)
								.getOperatorName());
						bean.setOperatorCode(AppState.operatorList.get(i).getOperatorCode());
						bean.setOperatorDetail(AppState.operatorList.get(i).getOperatorDetail());
						bean.setActiveFlag(AppState.operatorList.get(i).getActiveFlag());
						bean.setProviderType(AppState.operatorList.get(i).getProviderType());
						operators.add(bean);
					}
				}
			}
		} catch (Exception e) {
			// An exception, such as a null provider type or flag, stops the scan. The items added
			// before it stay in the list.
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return operators;
	}

	/**
	 * Returns "" for an empty list, and also for an out-of-range position, since that exception is
	 * caught and logged. The code and name getters follow the same rules.
	 */
	private String getOperatorId(int position) {
		try {
			if (operators != null && operators.size() > 0) {
				return operators.get(position).getOperatorId();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return "";
	}

	private String getOperatorCode(int position) {
		try {
			if (operators != null && operators.size() > 0) {
				return operators.get(position).getOperatorCode();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return "";
	}

	private String getOperatorName(int position) {
		try {
			if (operators != null && operators.size() > 0) {
				return operators.get(position).getOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return "";
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getHostActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		rootView = inflater.inflate(R.layout.fragment_op, container, false);
		gridView = rootView.findViewById(R.id.gridview);

		try {

			// Must run before the adapter is built, because the adapter takes the operators field.
			// The return value is not used.
			loadDataCardOperators();

			gridAdapter = new OperatorGridAdapter(
					getHostActivity(), operators, planType);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					// Used directly as an index into operators, the list the adapter was built
					// from.
					selectedOperatorId = getOperatorId(position);
					selectedOperatorCode = getOperatorCode(position);
					selectedOperatorName = getOperatorName(position);

					// Any of the three operator extras can be "" when a lookup fails. The recharge
					// type is always "Recharge".
					Intent intent = new Intent(
							getHostActivity(),
							DataCardActivity.class);
					intent.putExtra(AppConstants.EXTRA_RECHARGE_TYPE,
							rechargeType);
					intent.putExtra(AppConstants.EXTRA_OPERATOR_ID,
							selectedOperatorId);
					intent.putExtra(AppConstants.EXTRA_OPERATOR_CODE,
							selectedOperatorCode);
					intent.putExtra(AppConstants.EXTRA_OPERATOR_NAME,
							selectedOperatorName);

					getHostActivity().startActivity(intent);
					getHostActivity().overridePendingTransition(
							R.anim.slide_right,
							R.anim.abc_anim);

				}
			});

		} catch (Exception e) {
			// If loading or wiring fails, the error is logged and the inflated view is still
			// returned, possibly without an adapter or click handler.
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return rootView;
	}

	@Override
	public void attachContext(Context context) {
		super.attachContext(context);
	}

	@Override
	public void initState(Bundle savedInstanceState) {

		getHostActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		super.initState(savedInstanceState);

		sessionManager = new LocalStore(getHostActivity());
		uiHelper = new UiHelper(getHostActivity());

	}

	@Override
	public void tearDown() {

		super.tearDown();
	}

}
