/*
 * Builds a four-level cascading picker: one ListView per level, filled from a tree of FirstModel,
 * SecondModelList, ThirdModelList and ForModelList entries. The constructor edits the tree, then
 * inflates the columns, then wires the clicks, in that order, because the adapters must see the
 * added entries and the listeners need the views. A click at one level records its index, resets
 * every lower index to 0 and hands the lower adapters the children of the new path. Finished
 * choices go to an OnDisciplineSelectListener, and the fourth column and its confirm button exist
 * only when mFlag is true.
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

/**
 * 四级领域级联选择菜单
 */

public class ZnypModelMenuView extends LinearLayout {

    private final static String TAG = ZnypModelMenuView.class.getSimpleName();
    /**
     * One column per level; the fourth is looked up and shown only when mFlag is true, so it stays
     * null otherwise.
     */
    private ListView mFirstMenuListView;
    private ListView mSecondMenuListView;
    private ListView mThirdMenuListView;
    private ListView mForthMenuListView;
    private Context mContext;
    /**
     * The caller's list itself, edited in place by initDisciplineData and held by the first-level
     * adapter.
     */
    private List<FirstModel> mDisciplineList;
    /**
     * Index of the selected entry at each level; together they form the current path, and a click
     * at one level zeroes all levels below it.
     */
    private int mFirstPosition;
    private int mSecondPosition;
    private int mThirdPosition;
    private int mForthPosition;

    private FirstModelAdapter mFirstMenuListViewAdapter;
    private SecondModelAdapter mSecondMenuListViewAdapter;
    private ThirdModelAdapter mThirdMenuListViewAdapter;
    private ForthModelAdapter mForthMenuListViewAdapter;
    private boolean mIsSingle;  //四级领域是否单选
    private boolean mFlag;    //用于判断是否选择四级领域
    private Button btn_selforth_sure;
    /**
     * Code and name of the last clicked third-level entry, empty until such a click, and passed
     * along with every fourth-level result.
     */
    private String mClassCode = "";
    private String mClassName = "";
    /**
     * One Boolean per entry of the current fourth list, cleared and refilled with false each time
     * that list changes, and shared with the fourth adapter.
     */
    private List<Boolean> flags = new ArrayList<>();

    /**
     * With both switches false, only three columns are used and there is no fourth level or
     * confirm button.
     */
    public ZnypModelMenuView(Context context, List<FirstModel> disciplineList) {
        this(context, false, false, disciplineList);
    }

    /**
     * The tree must be edited before init(), since init() builds the adapters from index 0 of each
     * level; setListener() needs the views init() looked up.
     */
    public ZnypModelMenuView(Context context,boolean isSingle ,boolean flag, List<FirstModel> disciplineList) {
        super(context);

        mContext=context;
        mIsSingle = isSingle;
        mFlag = flag;
        mDisciplineList = disciplineList;

        initDisciplineData(context);
        init(context);
        setListener();
    }

    /**
     * 初始化数据：为二、三级领域增加“不限”选项，并在一级领域首位加入“全部”
     */
    private void initDisciplineData(Context context){
        // Each first entry's second list gets an "unlimited" entry at index 0 that carries the
        // parent's code; for a first entry with code X and children [a, b], the list becomes
        // [unlimited(X), a, b]. getSecondModelList() is called on without a null check here.
        for (int n=0;n<mDisciplineList.size();n++){

            FirstModel firstModel=mDisciplineList.get(n);
            SecondModelList secondModelList=new SecondModelList();
            secondModelList.setSecondXuekeCode(firstModel.getFirstXuekeCode());
            secondModelList.setSecondXuekeName(context.getString(R.string.unlimited));
            List<SecondModelList> secondModelLists=firstModel.getSecondModelList();
            secondModelLists.add(0,secondModelList);

            for (int m=0;m<secondModelLists.size();m++){

                SecondModelList secondModelList1=secondModelLists.get(m);
                List<ThirdModelList> thirdModelLists=secondModelList1.getThirdModelList();

                // Only second entries that already have a third list get an "unlimited" third
                // entry, again using the parent's code; second entries without a third list are
                // left as leaves.
                if (thirdModelLists != null){
                    ThirdModelList thirdModelList=new ThirdModelList();
                    thirdModelList.setThirdXuekeCode(secondModelList1.getSecondXuekeCode());
                    thirdModelList.setThirdXuekeName(context.getString(R.string.unlimited));
                    thirdModelLists.add(0,thirdModelList);
                }
            }
        }
        // The "全部" entry with code "0" is inserted after the loop, so it gets no "unlimited"
        // children, and it shifts every other first entry up by one.
        FirstModel firstModel = new FirstModel();
        firstModel.setFirstXuekeCode("0");
        firstModel.setFirstXuekeName("全部");
        mDisciplineList.add(0,firstModel);
    }

    private void init(Context context){
        // Attaching to this LinearLayout makes the layout its child, which is what lets the
        // findViewById calls below find the columns.
        LayoutInflater.from(context).inflate(R.layout.layout_discipline, this,true);
        mFirstMenuListView = (ListView) findViewById(R.id.listView);
        mFirstMenuListViewAdapter =new FirstModelAdapter(context,mDisciplineList);
        mFirstMenuListView.setAdapter(mFirstMenuListViewAdapter);

        mSecondMenuListView = (ListView) findViewById(R.id.listView2);
        // mFirstPosition is still 0 here, so the lower columns start with the children of the "全部"
        // entry.
        mSecondMenuListViewAdapter = new SecondModelAdapter(context, mDisciplineList.get(mFirstPosition).getSecondModelList());
        mSecondMenuListView.setAdapter(mSecondMenuListViewAdapter);

        mThirdMenuListView = (ListView)findViewById(R.id.listView3);
        List<SecondModelList> secondModelLists =mDisciplineList.get(mFirstPosition).getSecondModelList();
        // A null second list gives the third adapter a null list; otherwise it gets the third list
        // of second entry 0.
        mThirdMenuListViewAdapter = new ThirdModelAdapter(context, secondModelLists == null ? null : secondModelLists.get(mSecondPosition).getThirdModelList());
        mThirdMenuListView.setAdapter(mThirdMenuListViewAdapter);

        btn_selforth_sure =(Button)findViewById(R.id.btn_selforth_sure);
        btn_selforth_sure.setVisibility(GONE);

        if (mFlag){
            btn_selforth_sure.setVisibility(VISIBLE);
            mForthMenuListView = (ListView)findViewById(R.id.listView4);
            mForthMenuListView.setVisibility(VISIBLE);
            List<SecondModelList> secondModelList = mDisciplineList.get(mFirstPosition).getSecondModelList();
            List<ThirdModelList> thirdModelList2 = secondModelList == null ? null : secondModelList.get(mSecondPosition).getThirdModelList();
            List<ForModelList> forModelList = thirdModelList2 == null ? null : thirdModelList2.get(mThirdPosition).getForModelList();
            // The button shows only in multi-select mode and only when the initial fourth list has
            // entries; in single-select each fourth click reports right away.
            if (forModelList == null || forModelList.size() == 0 || mIsSingle) {
                btn_selforth_sure.setVisibility(GONE);
            } else {
                btn_selforth_sure.setVisibility(VISIBLE);
            }

            // The loop condition also guards a null list, leaving flags empty in that case.
            for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                flags.add(false);
            }
            mForthMenuListViewAdapter = new ForthModelAdapter(context, thirdModelList2 == null ? null : forModelList, flags);
            mForthMenuListView.setAdapter(mForthMenuListViewAdapter);
        }
    }

    private OnDisciplineSelectListener mOnSelectListener;

    private void setListener(){

        mFirstMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Choosing a first entry resets the path below it, so the lower columns show index
                // 0 of each child level.
                mFirstPosition=position;
                mSecondPosition= mThirdPosition =mForthPosition=0;

                mFirstMenuListViewAdapter.setSelectedPosition(mFirstPosition);

                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                List<SecondModelList> secondModelList =firstModel.getSecondModelList();
                mSecondMenuListViewAdapter.addData(secondModelList);

                // Index 0 is used because mSecondPosition was just reset.
                List<ThirdModelList> thirdModelList=secondModelList == null ? null : secondModelList.get(mSecondPosition).getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdModelList);
                if (mFlag){
                    List<ThirdModelList> thirdModelList2 = secondModelList == null ? null : secondModelList.get(mSecondPosition).getThirdModelList();
                    List<ForModelList> forModelList = thirdModelList2 == null ? null : thirdModelList2.get(mThirdPosition).getForModelList();
                    // flags is emptied and refilled to the new fourth list's size rather than
                    // replaced, so the adapter receives the same list object each time.
                    if (flags.size() > 0 ){
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }
                // Only the "全部" entry, code "0", reports at this level; any other first entry
                // waits for a deeper click.
                if (firstModel.getFirstXuekeCode().equals("0")){
                    if (mOnSelectListener != null){
                        mOnSelectListener.getDiscipline(firstModel.getFirstXuekeCode(),firstModel.getFirstXuekeName());
                    }
                }
            }
        });

        mSecondMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mSecondPosition=position;
                mThirdPosition=0;
                mForthPosition=0;

                mSecondMenuListViewAdapter.setSelectedPosition(mSecondPosition);

                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                // getSecondModelList() is used here without a null check.
                SecondModelList secondModel = firstModel.getSecondModelList().get(mSecondPosition);
                List<ThirdModelList> thirdModelList=secondModel.getThirdModelList();
                mThirdMenuListViewAdapter.addData(thirdModelList);
                List<ForModelList> forModelList = null;
                // Button visibility changes only when a fourth list exists; with a null third or
                // fourth list the button keeps its previous state.
                if (thirdModelList != null){
                    forModelList =  thirdModelList.get(mThirdPosition).getForModelList();
                    if (forModelList != null){
                        if (forModelList.size() > 0 && mFlag && !mIsSingle) {
                            btn_selforth_sure.setVisibility(VISIBLE);
                        } else {
                            btn_selforth_sure.setVisibility(GONE);
                        }
                    }

                }

                if (mFlag){
                    if (flags.size() > 0 ){
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }

                // A second entry with no third list is a leaf and is reported. If its code tests
                // equal to the parent's with ==, the parent's name is sent with that code;
                // otherwise the entry's own name is sent.
                if (secondModel.getThirdModelList() == null){  //选择二级
                    if (mOnSelectListener != null){
                        if (firstModel.getFirstXuekeCode() == secondModel.getSecondXuekeCode()){
                            mOnSelectListener.getDiscipline(secondModel.getSecondXuekeCode(),firstModel.getFirstXuekeName());
                        }else {
                            mOnSelectListener.getDiscipline(secondModel.getSecondXuekeCode(),secondModel.getSecondXuekeName());
                        }

                    }
                }
            }
        });

        mThirdMenuListView .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing a third entry resets the fourth index and makes this entry the class
                // whose fourth-level children are shown.
                mThirdPosition=position;
                mForthPosition=0;
                mThirdMenuListViewAdapter.setSelectedPosition(mThirdPosition);

                FirstModel firstModel = mDisciplineList.get(mFirstPosition);
                SecondModelList secondModel = firstModel.getSecondModelList().get(mSecondPosition);
                ThirdModelList thirdModel=secondModel.getThirdModelList().get(mThirdPosition);
                // These fields are read later by the fourth-column click and the confirm button.
                mClassCode = thirdModel.getThirdXuekeCode();
                mClassName = thirdModel.getThirdXuekeName();
                List<ForModelList> forModelList =thirdModel.getForModelList();
                // In four-level single-select mode the button stays hidden whatever the fourth
                // list holds.
                if (mIsSingle && mFlag) {
                    btn_selforth_sure.setVisibility(GONE);
                } else {
                    if (forModelList == null || forModelList.size() == 0) {
                        btn_selforth_sure.setVisibility(GONE);
                    } else {
                        btn_selforth_sure.setVisibility(VISIBLE);
                    }
                }

                if (mFlag){
                    if (flags.size() > 0 ){
                        flags.clear();
                    }
                    for (int i = 0; forModelList != null && i < forModelList.size(); i++) {
                        flags.add(false);
                    }
                    mForthMenuListViewAdapter.addData(forModelList, flags);
                }

                // With a fourth level, a third entry is reported only when it has no fourth
                // children. Without one, every third click is reported. The name follows the same
                // == code rule as the second level.
                if (mFlag){
                    if (mOnSelectListener !=null ){
                        if (forModelList == null  || forModelList.size() == 0) {
                            btn_selforth_sure.setVisibility(GONE);
                            if (secondModel.getSecondXuekeCode() == thirdModel.getThirdXuekeCode()) {
                                mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(),secondModel.getSecondXuekeName());
                            } else {
                                mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(),thirdModel.getThirdXuekeName());
                            }
                        }
                    }
                }else {
                    if (mOnSelectListener !=null){
                        btn_selforth_sure.setVisibility(GONE);
                        if (secondModel.getSecondXuekeCode() == thirdModel.getThirdXuekeCode()) {
                            mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(),secondModel.getSecondXuekeName());
                        } else {
                            mOnSelectListener.getDiscipline(thirdModel.getThirdXuekeCode(),thirdModel.getThirdXuekeName());
                        }
                    }
                }

            }
        });

        if (mFlag){
            // Registered only when mFlag is true, since the fourth column is null otherwise.
            mForthMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    mForthPosition=position;
                    mForthMenuListViewAdapter.setSelectedPosition(mForthPosition);
                    mForthMenuListViewAdapter.notifyDataSetChanged();
                    // In multi-select mode each click reports the adapter's current selection with
                    // isSure false. In single-select mode it reports the clicked fourth entry
                    // together with its third-level class.
                    if (mOnSelectListener !=null && !mIsSingle) {
                        mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName,
                                mForthMenuListViewAdapter.getSelForthDisciplins(),false);
                    }else if (mOnSelectListener !=null && mIsSingle){
                        ForModelList forModelList = (ForModelList) mForthMenuListViewAdapter.getItem(position);
                        mOnSelectListener.getDisciplineAndClass(mClassCode,mClassName,forModelList.getForXuekeCode(),forModelList.getForXuekeName());
                    }
                }
            });
        }

        /**
         * 确定监听事件
         */
        btn_selforth_sure.setOnClickListener(new OnClickListener() {
            // The confirm button reports the fourth adapter's current selection with isSure true,
            // marking the choice as final.
            @Override
            public void onClick(View v) {
                if (mOnSelectListener != null){
                    mOnSelectListener.getSelForthDisciplin(mClassCode, mClassName,
                            mForthMenuListViewAdapter.getSelForthDisciplins(),true);
                }
            }
        });
    }

    /**
     * Callbacks through which the menu reports a choice; which one fires depends on the level
     * clicked and on the mFlag and mIsSingle switches.
     */
    public interface OnDisciplineSelectListener{

        /**
         * Receives a code and display name for a choice made at levels one to three.
         */
        void getDiscipline(String code, String name);

        /**
         * Receives the selected third-level class and the chosen fourth entries; isSure is false
         * for a click in the list and true for the confirm button.
         */
        void getSelForthDisciplin(String code, String name, List<ForModelList> mFourthSelectDisciplineList, boolean isSure);


        /**
         * Receives the third-level class and the one fourth entry chosen in single-select mode.
         */
        void getDisciplineAndClass(String classCode,String className,String disCode, String disName);
    }

    /**
     * Until this is set, clicks still update the columns but nothing is reported.
     */
    public void setOnDisciplineSelectListener(OnDisciplineSelectListener onSelectListener){
        this.mOnSelectListener=onSelectListener;
    }
}
