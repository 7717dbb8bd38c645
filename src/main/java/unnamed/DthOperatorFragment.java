/*
 * Lists the active "DTH" operators in a grid and opens DthActivity for the one tapped. createView
 * calls loadDthOperators, which copies matching entries of the shared AppState.operatorList into
 * the operators field, and then builds the adapter on that same list. The click handler uses a
 * grid position as an index into that list. A tap sends that operator's id, code and name, plus
 * the recharge type, as intent extras.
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
import com.fullbhartidigitel.activity.DthActivity;

import java.util.ArrayList;
import java.util.List;

public class DthOperatorFragment extends BaseFragment {

	private static final String TAG = "wx";
	/**
	 * Filled by loadDthOperators and read by the adapter and the position getters. It is null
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
	 * Compared with exact string equality, so only an operator flag of "true" passes.
	 */
	private String activeFlag = "true";

	private List<OperatorItem> loadDthOperators() {

		operators = new ArrayList<OperatorItem>();

		try {
			if ((AppState.operatorList != null)
					&& AppState.operatorList.size() > 0) {
				// The type must equal "DTH" exactly, so an operator typed "DTH CONNECTION" does
				// not match here.
				for (int i = 0; i < AppState.operatorList.size(); i++) {

					// only active operators of this category
					if (AppState.operatorList.get(i).getProviderType()
							.equals("DTH") && AppState.operatorList.get(i).getActiveFlag()
									.equals(activeFlag)) {
						// Fields are copied into a new OperatorItem, so the grid holds its own
						// objects rather than the entries in AppState.operatorList.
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
			// An exception, for example from a null provider type or flag, ends the scan. The
			// operators already added are kept.
			e.printStackTrace();
			CrashLogger.log(	TAG);
			CrashLogger.logException(	e);
		}
		return operators;
	}

	/**
	 * Returns "" when the list is empty or the position is out of range, because the index
	 * exception is caught and logged. The code and name getters behave the same way.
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

			// Has to come before the adapter is created, since the adapter reads the operators
			// field. The returned list is ignored.
			loadDthOperators();

			gridAdapter = new OperatorGridAdapter(
					getHostActivity(), operators, planType);
			gridView.setAdapter(gridAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					// position indexes operators directly, the same list given to the adapter.
					selectedOperatorId = getOperatorId(position);
					selectedOperatorCode = getOperatorCode(position);
					selectedOperatorName = getOperatorName(position);

					// Extras can carry "" for a failed lookup. The recharge type is always
					// "Recharge".
					Intent intent = new Intent(
							getHostActivity(),
							DthActivity.class);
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
			// On any failure here, the error is logged and the inflated view is returned anyway,
			// possibly with no adapter or click handler set.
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
