/*
 * Builds a picker of up to four side-by-side lists over one tree of discipline records. A click in
 * one column stores its index, resets the deeper indices to 0 and reloads the deeper adapters from
 * the path held in mFirstPosition to mThirdPosition. Choices reach the caller through
 * OnDisciplineSelectListener, either when a click lands on a row with no deeper level or, in
 * multi-select fourth-column mode, on each toggle and on the confirm button. The constructor must
 * run the optional unlimited-row insertion before init, which reads the tree, and init before
 * setListener, which needs its views.
 */
package net.drarorel.digitalroom_jiuyuan.widget.cascadingmodel;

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
import net.drarorel.digitalroom_jiuyuan.model.FirstModel;
import net.drarorel.digitalroom_jiuyuan.model.ForModelList;
import net.drarorel.digitalroom_jiuyuan.model.SecondModelList;
import net.drarorel.digitalroom_jiuyuan.model.ThirdModelList;

public class ModelMenuView extends LinearLayout {
    private static final String TAG = "ModelMenuView";
    private Context mContext;

    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    // 定义该控件显示时，第四列是否显示
    private boolean mFlag;
    /**
     * True makes the fourth column single-choice: init builds no marks or fourth adapter, and the
     * fourth-column click listener is never registered.
     */
    private boolean mIsSingle;
    // 第四栏的listView控件
    private ListView mForthMenuListView;
    // 点击确定按钮
    private Button btn_selforth_sure;

    private FirstModelAdapter mFirstMenuListViewAdapter;
    private SecondModelAdapter mSecondMenuListViewAdapter;
    private ThirdModelAdapter mThirdMenuListViewAdapter;
    // 仅在第四栏多选时创建，否则为null
    private ForthModelAdapter mForthMenuListViewAdapter;

    /**
     * Indices of the current path through the tree; each click resets every deeper index to 0, so
     * reloaded deeper columns are read from their first entry.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private int mForthPosition;

    /**
     * Class chosen on the last third-column click; empty until then, and passed with the
     * fourth-column and single-choice reports.
     */
    private String mClassCode = "";
    private String mClassName = "";

    /**
     * Three-column picker, with unlimited rows added to the tree.
     */
    public ModelMenuView(Context context, List<FirstModel> list) {
        this(context, false, false, list);
    }

    /**
     * With flag false, the unlimited rows are inserted into the caller's own lists before init
     * reads them; with flag true, the tree is shown unchanged and the fourth column is enabled.
     */
    public ModelMenuView(Context context, boolean isSingle, boolean flag, List<FirstModel> modelList) {
        super(context);
        mContext = context;
        mIsSingle = isSingle;
        mFlag = flag;
        mDisciplineList = modelList;
        if (!mFlag) { // 负责到第三列
            initDisciplineData(context);
        }
        init(context);
        setListener();
    }

    /**
     * 此处主要给列表添加不限选项
     */
    private void initDisciplineData(Context context) {
        // Each first-level record gets an unlimited second-level row at index 0 carrying the
        // first-level code, and each second-level record whose third list is not null gets an
        // unlimited third-level row carrying the second-level code. For example, a first row with
        // code A and children [B1, B2] becomes [unlimited(A), B1, B2].
        for (int i = 0; i < mDisciplineList.size(); i++) {
            FirstModel firstModel = mDisciplineList.get(i);
            SecondModelList secondModel = new SecondModelList();
            secondModel.setSecondXuekeCode(firstModel.getFirstXuekeCode());
            secondModel.setSecondXuekeName(context.getString(R.string.unlimited));
            List<SecondModelList> secondModeList = firstModel.getSecondModelList();
            secondModeList.add(0, secondModel);
            for (int i1 = 0; i1 < secondModeList.size(); i1++) {
                SecondModelList secondModel2 = secondModeList.get(i1);
                List<ThirdModelList> thirdModelList = secondModel2.getThirdModelList();
                if (thirdModelList != null) {
                    ThirdModelList thridModel = new ThirdModelList();
                    thridModel.setThirdXuekeCode(secondModel2.getSecondXuekeCode());
                    thridModel.setThirdXuekeName(context.getString(R.string.unlimited));
                    thirdModelList.add(0, thridModel);
                }
            }
        }
        // Finally an unlimited first-level row with an empty code goes to index 0; the
        // first-column click handler treats that empty code as a finished choice. Running this
        // again on the same lists would insert the rows a second time.
        FirstModel firstModel = new FirstModel();
        firstModel.setFirstXuekeCode("");
        firstModel.setFirstXuekeName(context.getString(R.string.unlimited));
        mDisciplineList.add(0, firstModel);
    }
    // 第四栏各项的选中状态
    private List<Boolean> flags = new ArrayList<>();

    private void init(Context context) {
        // Attaching the inflated layout to this view lets the findViewById calls below resolve its
        // lists and button.
        LayoutInflater.from(context).inflate(R.layout.layout_discipline, this, true);

        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter = new FirstModelAdapter(context, mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        // All positions are still 0 here, so the second and third columns start from the tree's
        // first path; a null second-level list leaves the third adapter with null.
        mSecondMenuListViewAdapter = new SecondModelAdapter(context, mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);

        mThirdMenuListView = (ListView) findViewById(R.id.listView3);
        List<SecondModelList> resultDisciplines = mDisciplineList.get(mFirstPosition).getSecondModelList();
        mThirdMenuListViewAdapter = new ThirdModelAdapter(context,
                resultDisciplines == null ? null : resultDisciplines.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);

        btn_selforth_sure = (Button) findViewById(R.id.btn_selforth_sure);
        // Hidden by default; only the four-column branch below may show it.
        btn_selforth_sure.setVisibility(View.GONE);

        if (mFlag) { // 如果包含第四列
            btn_selforth_sure.setVisibility(View.VISIBLE);
            mForthMenuListView = (ListView) findViewById(R.id.listView4);
            mForthMenuListView.setVisibility(View.VISIBLE);

            // Reads the path 0,0,0 without null checks, so in four-column mode the first
            // first-level and second-level records must have third-level lists.
            List<ThirdModelList> thirdModelListsForth =
                    mDisciplineList.get(mFirstPosition).getSecondModelList().get(mSecondPosition).getThirdModelList();
            List<ForModelList> forModelLists = thirdModelListsForth.get(mThirdPosition).getForModelList();
            // The fourth adapter is created here only for multi-select with a non-empty starting
            // list; otherwise, in multi-select mode, it stays null until a third-column click
            // finds fourth-level rows.
            if (forModelLists == null || forModelLists.size() == 0) {
                btn_selforth_sure.setVisibility(View.GONE);
            } else if (mIsSingle == true) {
                btn_selforth_sure.setVisibility(View.GONE);
            } else {
                btn_selforth_sure.setVisibility(View.VISIBLE);
                // One false mark per fourth-level row, so marks line up with rows by index.
                for (int i = 0; i < forModelLists.size(); i++) {
                    flags.add(false);
                }
                mForthMenuListViewAdapter = new ForthModelAdapter(context, thirdModelListsForth != null ?
                        forModelLists : null, flags);
                mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
            }
        }
    }

    private void setListener() {
        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a first-level row resets every deeper index, then reloads the second
                // column from the row's children and the third column from the first child's list.
                mFirstPosition = position;
                mSecondPosition = 0;
                mThirdPosition = 0;
                mForthPosition = 0;
                // 调用第一个适配器的setSelectedPosition()方法，传递参数为当前点击的position
                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);
                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList> resultDisciplines = firstModel.getSecondModelList();
                // 调用第二个适配器的addData()方法，传递参数resultDisciplines
                mSecondMenuListViewAdapter.addData(resultDisciplines);
                // 调用第三个适配器的addData()方法，传递参数resultDisciplines是否为空，不为空再取第三个
                mThirdMenuListViewAdapter.addData(resultDisciplines == null ?
                        null : resultDisciplines.get(mSecondPosition).getThirdModelList());
                // In multi-select four-column mode the marks are rebuilt as all false for the new
                // path's fourth list, or emptied when that path has none; the adapter is refreshed
                // only if it already exists.
                if (mIsSingle == false && mFlag == true) {
                    List<ThirdModelList> thirdModelListsForth =
                            firstModel.getSecondModelList().get(mSecondPosition).getThirdModelList();
                    List<ForModelList> forModelLists = thirdModelListsForth == null ?
                            null : thirdModelListsForth.get(mThirdPosition).getForModelList();
                    if (forModelLists == null) forModelLists = new ArrayList<>();
                    if (flags.size() > 0) flags.clear();
                    for (int i = 0; i < forModelLists.size(); i++) {
                        flags.add(false);
                    }
                    if (mForthMenuListViewAdapter != null) {
                        mForthMenuListViewAdapter.addData(forModelLists, flags);
                    }
                }
                // An empty code, as on the inserted unlimited first-level row, counts as a
                // finished choice and is reported at once; any other first-level row waits for a
                // deeper click.
                if (firstModel.getFirstXuekeCode().equals("")) {
                    if (mOnSelectListener != null) {
                        mOnSelectListener.getDiscipline(firstModel.getFirstXuekeCode(), firstModel.getFirstXuekeName());
                    }
                }
            }
        });

        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a second-level row reloads the third column and uses the fourth-level
                // list under that column's first entry to decide whether the confirm button shows.
                mSecondPosition = position;
                mThirdPosition = 0;
                mForthPosition = 0;
                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);
                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                SecondModelList secondModelList = firstModel.getSecondModelList().get(mSecondPosition);
                List<ThirdModelList> thirdModelLists = secondModelList.getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdModelLists);
                List<ForModelList> forModelLists = null;
                // When the third list or that entry's fourth list is null, the button keeps its
                // previous visibility.
                if (thirdModelLists != null) {
                    forModelLists = thirdModelLists.get(mThirdPosition).getForModelList();
                    if (forModelLists != null) {
                        if ((forModelLists.size() > 0) && mFlag == true && mIsSingle == false) {
                            btn_selforth_sure.setVisibility(View.VISIBLE);
                        } else {
                            btn_selforth_sure.setVisibility(View.GONE);
                        }
                    }
                }
                if (mIsSingle == false && mFlag == true) {
                    if (forModelLists == null) forModelLists = new ArrayList<>();
                    if (flags.size() > 0) flags.clear();
                    for (int i = 0; i < forModelLists.size(); i++) {
                        flags.add(false);
                    }
                    if (mForthMenuListViewAdapter != null) {
                        mForthMenuListViewAdapter.addData(forModelLists, flags);
                    }
                }
                // 二级分类下第一个“不限”
                if (secondModelList.getThirdModelList() == null) {
                    if (mOnSelectListener != null) {
                        // When the two codes compare equal, the first-level name is reported with
                        // the shared code; otherwise the row's own name is reported.
                        if (firstModel.getFirstXuekeCode() == secondModelList.getSecondXuekeCode()) {
                            mOnSelectListener.getDiscipline(secondModelList.getSecondXuekeCode(), firstModel.getFirstXuekeName());
                        } else {
                            mOnSelectListener.getDiscipline(secondModelList.getSecondXuekeCode(), secondModelList.getSecondXuekeName());
                        }
                    }
                }
            }
        });

        mThirdMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Choosing a third-level row sets the class that later fourth-column reports
                // carry.
                mThirdPosition = position;
                mForthPosition = 0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);
                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                SecondModelList secondModelList = firstModel.getSecondModelList().get(mSecondPosition);
                ThirdModelList thirdModelList = secondModelList.getThirdModelList().get(mThirdPosition);
                List<ForModelList> forModelLists = thirdModelList.getForModelList();
                // In three-column mode the class comes from the second-level row. With the fourth
                // column it comes from the third-level row when that row has fourth-level
                // children.
                if (!mFlag) {
                    btn_selforth_sure.setVisibility(View.GONE);
                    mClassCode = secondModelList.getSecondXuekeCode();
                    mClassName = secondModelList.getSecondXuekeName();
                } else {
                    // Example: with the fourth column on, a third row with three fourth-level rows
                    // sets the class from itself and shows the confirm button; a row with none
                    // falls back to the second-level row and hides the button.
                    if (forModelLists == null || forModelLists.size() == 0) {
                        btn_selforth_sure.setVisibility(View.GONE);
                        mClassCode = secondModelList.getSecondXuekeCode();
                        mClassName = secondModelList.getSecondXuekeName();
                    } else {
                        mClassCode = thirdModelList.getThirdXuekeCode();
                        mClassName = thirdModelList.getThirdXuekeName();
                        btn_selforth_sure.setVisibility(View.VISIBLE);
                        if (mIsSingle == false && mFlag == true) {
                            if (flags.size() > 0) flags.clear();
                            for (int i = 0; i < forModelLists.size(); i++) {
                                flags.add(false);
                            }
                            // Built on the first third-level row that has children, since init
                            // skips it when the starting path has none.
                            if (mForthMenuListViewAdapter == null) {
                                mForthMenuListViewAdapter = new ForthModelAdapter(mContext, forModelLists, flags);
                                mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
                            } else {
                                mForthMenuListViewAdapter.addData(forModelLists, flags);
                            }
                        }
                    }
                }
                // In single-choice mode every third-column click reports the class plus the third
                // row. In multi-select mode, only a row without fourth-level children reports
                // here; the others wait for toggles or the confirm button. In three-column mode
                // the third row is reported, with the second-level name when the codes compare
                // equal.
                if (mFlag) {
                    if (mIsSingle == true && mFlag == true) {
                        mOnSelectListener.getDisciplineAndClass(mClassCode, mClassName, thirdModelList.getThirdXuekeCode(), thirdModelList.getThirdXuekeName());
                    } else if (mOnSelectListener != null) {  // 返回三级分类
                        if (forModelLists == null || forModelLists.size() == 0) {
                            btn_selforth_sure.setVisibility(View.GONE);
                            mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), thirdModelList.getThirdXuekeName());
                        }
                    }
                } else {
                    if (mOnSelectListener != null) {
                        btn_selforth_sure.setVisibility(View.GONE);
                        if (secondModelList.getSecondXuekeCode() == thirdModelList.getThirdXuekeCode())
                            mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), secondModelList.getSecondXuekeName());
                        else {
                            mOnSelectListener.getDiscipline(thirdModelList.getThirdXuekeCode(), thirdModelList.getThirdXuekeName());
                        }
                    }
                }
            }
        });
        // Registered only in multi-select four-column mode; each toggle reports the full current
        // set of marked rows with flag false.
        if (mIsSingle == false && mFlag == true) {
            mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mForthPosition = position;
                    mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
                    mForthMenuListViewAdapter.notifyDataSetChanged();
                    //判断是否是多选
                    //多选走多选流程，单选走单选流程
                    if (mOnSelectListener != null && mIsSingle == false) {
                        mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName,
                                mForthMenuListViewAdapter.getSelForthDisciplins(), false);
                    } else if (mOnSelectListener != null && mIsSingle == true) {
                        ForModelList forModelList = (ForModelList) mForthMenuListViewAdapter.getItem(position);
                        mOnSelectListener.getDisciplineAndClass(mClassCode, mClassName, forModelList.getForXuekeCode(), forModelList.getForXuekeName());
                    }
                }
            });
        }

        // Reports the same marked set with flag true, and does nothing before a fourth adapter
        // exists.
        btn_selforth_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null && mForthMenuListViewAdapter != null) {
                    mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName,
                            mForthMenuListViewAdapter.getSelForthDisciplins(), true);
                }
            }
        });

    }

    private OnDisciplineSelectListener mOnSelectListener;

    private List<FirstModel> mDisciplineList; //总列表

    public void setOnDisciplineSelectListener(OnDisciplineSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * getDiscipline receives a finished single-level choice, getSelForthDisciplin receives the
     * marked fourth-level rows (with true only from the confirm button), and getDisciplineAndClass
     * receives a class plus one chosen row.
     */
    public interface OnDisciplineSelectListener {
        void getDiscipline(String classCode, String className);

        void getSelForthDisciplin(String classCode, String className, List<ForModelList> selForthDisciplines, boolean flag);

        void getDisciplineAndClass(String classCode, String className, String disCode, String disName);
    }

}
