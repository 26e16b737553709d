/*
 * Shows a discipline tree as cascading lists. The first three levels always show; a fourth,
 * multi-select level and a confirm button appear only when the flag constructor argument is true.
 * Without the flag, the constructor first changes the caller's tree in place by inserting
 * "unlimited" rows at the first three levels, so list positions count those rows. A click on a
 * level records its position in the m*Position fields, resets the deeper positions to 0, and
 * reloads the deeper adapters by walking down from mDisciplineList with those positions.
 * Selections go out through OnDisciplineSelectListener: single picks via getDiscipline, checked
 * fourth-level items via getSelForthDisciplin.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingdiscipline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.drarorel.digitalroom_jiuyuan.R;
import net.drarorel.digitalroom_jiuyuan.model.FirstDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ForthDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.SecondDiscipline;
import net.drarorel.digitalroom_jiuyuan.model.ThirdDiscipline;

public class CascadingMenuView extends LinearLayout {
    private static final String TAG = "CascadingMenuView";
    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    private ForthDisciplineAdapter mForthMenuListViewAdapter;
    private FirstDisciplineAdapter mFirstMenuListViewAdapter;
    private SecondDisciplineAdapter mSecondMenuListViewAdapter;
    private ThirdDisciplineAdapter mThirdMenuListViewAdapter;
    private OnDisciplineSelectListener mOnSelectListener;
    private List<FirstDiscipline> mDisciplineList;
    private ListView mForthMenuListView;
    private Context mContext;
	/**
	 * When true, the fourth list and confirm button are used and no "unlimited" rows are inserted.
	 * It is fixed at construction.
	 */
	private boolean mFlag;
	/**
	 * Indices into the current list of each level. A change at one level resets every deeper index
	 * to 0, and each deeper list is found by walking down the tree with these indices.
	 */
	private int mFirstPosition;
	private int mSecondPosition;
	private int mThirdPosition;
	private int mForthPosition;
	/**
	 * Check state for each row of the fourth list, index-aligned with the current fourth-level
	 * list. The same List object is handed to the fourth adapter, which toggles entries in place,
	 * so clearing and refilling it here also resets the adapter's checks.
	 */
	private List<Boolean> flags = new ArrayList<Boolean>();
	private Button btn_selforth_sure;

    /**
     * Same as passing flag false, which inserts "unlimited" rows into the given list.
     */
    public CascadingMenuView(Context context, List<FirstDiscipline> list) {
        this(context,false,list);
	}

	public CascadingMenuView(Context context,boolean flag, List<FirstDiscipline> list) {
        super(context);
		mContext = context;
		mFlag = flag;
        // The list is kept by reference, and when flag is false initDisciplineData changes it in
        // place, so the caller's tree gains the extra rows.
        mDisciplineList = list;
		// Order matters: the rows must exist before init fills the adapters, and setListener needs
		// the views that init looks up.
		if (!mFlag) {
			initDisciplineData(context);
		}
		init(context);
		setListener();
	}

	// Prepends an "unlimited" entry to every level of the discipline tree.
	private void initDisciplineData(Context context) {
		// Each inserted row copies its parent's code. The click handlers later compare a row's
		// code with its parent's code to recognise the "unlimited" row and report the parent's
		// name instead. For example, under a first-level entry with code 12, the new second-level
		// row also has code 12.
		for (int i = 0; i < mDisciplineList.size(); i++) {
			FirstDiscipline firstDiscipline = mDisciplineList.get(i);
			SecondDiscipline secondDiscipline = new SecondDiscipline();
			secondDiscipline.setSecondXuekeCode(firstDiscipline
					.getFirstXuekeCode());
			secondDiscipline.setSecondXuekeName(context
					.getString(R.string.unlimited));

			List<SecondDiscipline> secondlist = firstDiscipline
					.getSecondModelList();
			if (secondlist != null) {
				secondlist.add(0, secondDiscipline);
				// The loop runs over the list after the insert, so index 0 is the new "unlimited"
				// row. A row gets a third-level "unlimited" entry only if its own third list is
				// non-null.
				for (int j = 0; j < secondlist.size(); j++) {
					SecondDiscipline discipline = secondlist.get(j);

					List<ThirdDiscipline> thirdlist = discipline.getThirdModelList();
					if (thirdlist != null) {

						ThirdDiscipline thirdDiscipline = new ThirdDiscipline();
						thirdDiscipline.setThirdXuekeCode(discipline.getSecondXuekeCode());
						thirdDiscipline.setThirdXuekeName(context.getString(R.string.unlimited));

						thirdlist.add(0, thirdDiscipline);
					}
				}
			}

		}
		// The top-level "unlimited" row uses code 0, which the first-level click handler treats as
		// a complete selection and reports at once.
		FirstDiscipline firstDiscipline = new FirstDiscipline();
		firstDiscipline.setFirstXuekeCode(0);
		firstDiscipline.setFirstXuekeName(context.getString(R.string.unlimited));
		mDisciplineList.add(0,firstDiscipline);
	}

	/**
	 * Inflates the layout into this view and fills each list for the starting positions. Those
	 * positions are all 0 here, because nothing sets the position fields before this call.
	 */
	private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_discipline, this, true);

        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstDisciplineAdapter(context);
        mFirstMenuListViewAdapter.addData(mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        mSecondMenuListViewAdapter = new SecondDisciplineAdapter(context);
        // With the default positions this shows the children of the first top-level entry, which
        // is the "unlimited" row when flag is false.
        mSecondMenuListViewAdapter.addData(mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);

        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        List<SecondDiscipline> secondlist = mDisciplineList.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter = new ThirdDisciplineAdapter(context);
        // A null second list gives an empty third list instead of failing on get.
        mThirdMenuListViewAdapter.addData(secondlist==null?null:secondlist.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);

        // The confirm button starts hidden and is shown only in flag mode.
        btn_selforth_sure = (Button) findViewById(R.id.btn_selforth_sure);
        btn_selforth_sure.setVisibility(View.GONE);

		if (mFlag) {
			btn_selforth_sure.setVisibility(View.VISIBLE);
			mForthMenuListView = (ListView) findViewById(R.id.listView4);
			mForthMenuListView.setVisibility(View.VISIBLE);

			List<ThirdDiscipline> thirdlist = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();

			List<ForthDiscipline> forlist = thirdlist.get(mThirdPosition).getForModelList();
			// One false flag per fourth-level row, so nothing starts checked.
			for (int i = 0; i < forlist.size(); i++) {
				flags.add(false);
			}
			mForthMenuListViewAdapter = new ForthDisciplineAdapter(context, thirdlist==null?null:forlist,flags);
			mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
		}
	}

	/**
	 * Wires one click handler per level. Each handler updates its own level's position, clears the
	 * deeper positions, and pushes the matching child lists into the deeper adapters.
	 */
	private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mFirstPosition = position;
				// Deeper selections restart at the new parent's first row.
				mSecondPosition = 0;
				mThirdPosition = 0;
				mForthPosition = 0;
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
                List<SecondDiscipline> secondlist = firstDiscipline.getSecondModelList();
                mSecondMenuListViewAdapter.addData(secondlist);
				mThirdMenuListViewAdapter.addData(secondlist == null ? null : secondlist.get(mSecondPosition).getThirdModelList());
				if (mFlag) {
					btn_selforth_sure.setVisibility(View.VISIBLE);
					List<ForthDiscipline> forlist = secondlist.get(mSecondPosition).getThirdModelList().get(mThirdPosition).getForModelList();
					// The flags list is refilled in place rather than replaced, because the fourth
					// adapter holds the same object.
					if (flags.size() > 0) {
						flags.clear();
					}
					for (int i = 0; i < forlist.size(); i++) {
						flags.add(false);

					}
					mForthMenuListViewAdapter.addData(forlist, flags);
				}
                // Only the code-0 "unlimited" entry is reported from this level. Any other
                // first-level pick waits for a deeper click.
                if (firstDiscipline.getFirstXuekeCode() == 0 && mOnSelectListener != null) {
                    mOnSelectListener.getDiscipline(firstDiscipline.getFirstXuekeCode(), firstDiscipline.getFirstXuekeName());
                }

            }
        });

        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSecondPosition = position;
				mThirdPosition = 0;
				mForthPosition = 0;
				mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
				FirstDiscipline firstDiscipline = mDisciplineList.get(mFirstPosition);
				SecondDiscipline secondDiscipline = firstDiscipline.getSecondModelList().get(mSecondPosition);
				List<ThirdDiscipline> thirdlist = secondDiscipline.getThirdModelList();
				mThirdMenuListViewAdapter.addData(thirdlist);
				if (mFlag) {
					btn_selforth_sure.setVisibility(View.VISIBLE);
					List<ForthDiscipline> forlist = thirdlist.get(mThirdPosition).getForModelList();
					if (flags.size() > 0) {
						flags.clear();
					}
					for (int i = 0; i < forlist.size(); i++) {
						flags.add(false);

					}
					mForthMenuListViewAdapter.addData(forlist, flags);
				}

                // A second-level row is reported only when it has no third list. If its code
                // equals the parent's code, it is the inserted "unlimited" row, so the parent's
                // name is sent: code 12 under parent 12 reports code 12 with the parent's name.
                if (secondDiscipline.getThirdModelList() == null && mOnSelectListener != null) {
                    if (firstDiscipline.getFirstXuekeCode() == secondDiscipline.getSecondXuekeCode()) {
                        mOnSelectListener.getDiscipline(secondDiscipline.getSecondXuekeCode(), firstDiscipline.getFirstXuekeName());
                    } else {
                        mOnSelectListener.getDiscipline(secondDiscipline.getSecondXuekeCode(), secondDiscipline.getSecondXuekeName());
                    }
                }

            }
        });

        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mThirdPosition = position;
				mForthPosition = 0;
				mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
				SecondDiscipline secondDiscipline = mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition);
				ThirdDiscipline thirdDiscipline = secondDiscipline.getThirdModelList().get(mThirdPosition);
				List<ForthDiscipline> forlist = thirdDiscipline.getForModelList();
				if (mFlag) {
					btn_selforth_sure.setVisibility(View.VISIBLE);
					if (flags.size() > 0) {
						flags.clear();
					}
					for (int i = 0; i < forlist.size(); i++) {
						flags.add(false);

					}
					mForthMenuListViewAdapter.addData(forlist, flags);
				}

                // Third-level clicks always report when a listener is set. A row whose code
                // matches its parent's code is the "unlimited" row and takes the second-level
                // name.
                if (mOnSelectListener != null) {
                    if (secondDiscipline.getSecondXuekeCode() == thirdDiscipline.getThirdXuekeCode()) {
                        mOnSelectListener.getDiscipline(thirdDiscipline.getThirdXuekeCode(), secondDiscipline.getSecondXuekeName());
                    } else {
                        mOnSelectListener.getDiscipline(thirdDiscipline.getThirdXuekeCode(), thirdDiscipline.getThirdXuekeName());
                    }
                }

            }
        });

		// mForthMenuListView is assigned in init only under the flag, so its listener is attached
		// under the same condition.
		if (mFlag) {
			btn_selforth_sure.setVisibility(View.VISIBLE);
			mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mForthPosition = position;
					// setSelectedPosition toggles this row's entry in the shared flags list.
					mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
					mForthMenuListViewAdapter.notifyDataSetChanged();

					// Each toggle reports the full current set of checked rows with submit false,
					// so the receiver sees live changes rather than a final answer.
					if (mOnSelectListener != null) {
						mOnSelectListener.getSelForthDisciplin(mForthMenuListViewAdapter
										.getSelForthDisciplins(), false);
					}
				}
			});
		}

		btn_selforth_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The button reports the same checked set with submit true, marking it as the
				// confirmed choice.
				if (mOnSelectListener != null) {
					mOnSelectListener.getSelForthDisciplin(mForthMenuListViewAdapter.getSelForthDisciplins(),
							true);
				}

			}
		});

	}

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    /**
     * Selection callback: getDiscipline carries one code and a display name from levels one to
     * three; getSelForthDisciplin carries the checked fourth-level items and whether the confirm
     * button sent them.
     */
    public interface OnDisciplineSelectListener {

        public void getDiscipline(long disciplineCode, String disciplineName);

		public void getSelForthDisciplin(List<ForthDiscipline> list,
				boolean submit);
    }
}
