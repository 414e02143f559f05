/*
 * Shows a grid of study entries built from two resource arrays, under a toolbar title that lets
 * the user switch the current class. The selected class and the class list live in the host
 * MainActivity: the fragment reads them through getMajorClass and getClassAndSemester and writes
 * through setMajorClass, so it works only inside that activity. Tapping the title opens a reusable
 * popup list of majors. Picking one stores it in the activity, then refreshes classId, the title
 * text and the arrow icon. Grid clicks at positions 0 and 1 open screens directly, while position
 * 2 first asks the server whether the score query may open.
 */
package com.telnevan.gaojijiao.fragment;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.MainActivity;
import com.telnevan.gaojijiao.activity.studies.EduPlanActivity;
import com.telnevan.gaojijiao.activity.studies.TermQueryBaseActivity;
import com.telnevan.gaojijiao.adapter.EducationalAdapter;
import com.telnevan.gaojijiao.base.BaseBean;
import com.telnevan.gaojijiao.base.BaseMainFragment;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.bean.EducationalBean;
import com.telnevan.gaojijiao.okhttp.JsonCallback;
import com.telnevan.gaojijiao.utils.DensityUtils;
import com.telnevan.gaojijiao.utils.PhoneUtils;
import com.telnevan.gaojijiao.utils.PopupWindowList;
import com.telnevan.gaojijiao.utils.ScreenUtils;
import com.telnevan.gaojijiao.utils.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class EducationalFragment extends BaseMainFragment {

    private Toolbar toolbar;
    private TextView txtClass;
    private RecyclerView recyclerView;

    private EducationalAdapter adapter;
    private PopupWindowList<ClassAndSemester.MajorClass> popupWindowClassList;

    /**
     * True once showClassList has opened the list. The next title click then only clears it and
     * refreshes the icon instead of reopening the list. onItemClick also clears it.
     */
    private boolean isPopShowClass = false;
    /**
     * The selected class id as a string, set by updateClassContent. It decides which popup row
     * gets a tick and is sent as the clid parameter in getIsCanIn. While it is empty, no row is
     * ticked.
     */
    private String classId = "";

    /**
     * Grid column count. It is raised to 3 on tablets at the start of initView, before the item
     * width, layout manager and decoration read it. The inner SpaceItemDecoration reads this same
     * field when drawing.
     */
    int spanCount = 2;

    public static EducationalFragment newInstance() {
        Bundle args = new Bundle();
        EducationalFragment fragment = new EducationalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_educational, container, false);
        // bindView must run first, because initView and initEvent both use the views it assigns.
        bindView(view);
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes only when the activity holds a class whose name differs from the title. On
        // first show the title is empty, so a stored class is always applied.
        if (getMajorClass() != null && !txtClass.getText().toString().equals(getMajorClass().name))
            updateClassContent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {

        if (PhoneUtils.isPad()) spanCount = 3;
        int space = 20;
        int screenWidth = ScreenUtils.getScreenWidth();
        // Item width is the screen width minus spacing, then split per column. The spacing term is
        // spanCount*space*spanCount, so it grows with the square of the column count. With 1080 px,
        // spanCount 2 and dp2px(30) = 90, that is (1080 - 80 - 90) / 2 = 455.
        int width = (screenWidth - spanCount * space * spanCount - DensityUtils.dp2px(30)) / spanCount;
        adapter = new EducationalAdapter(getContext(), width);
        adapter.setOnItemClickListener((position, view, holder) -> {
            // Clicks do nothing until a class is selected. Positions follow the order of the
            // titles array.
            if (getMajorClass() == null) return;
            switch (position) {
                case 0:
                    startActivity(new Intent(getActivity(), EduPlanActivity.class).
                            putExtra("classId", getMajorClass().classid));
                    break;
                case 1:
                    startActivity(new Intent(getActivity(), TermQueryBaseActivity.class).
                            putExtra("majorClass", getMajorClass()).putExtra("TermQueryBase", TermQueryBaseActivity.CLASS_SCHEDULE)
                    );
                    break;
                case 2:
                    // Unlike the other entries this does not open a screen directly. getIsCanIn
                    // sends the classId field and opens the score query only if the server agrees.
                    getIsCanIn();
                    break;

            }
        });

        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
        manager.setOrientation(RecyclerView.VERTICAL);

        // The decoration gives each side space*spanCount/2. Neighbouring items therefore sum to
        // space*spanCount between them.
        recyclerView.addItemDecoration(new SpaceItemDecoration(space * spanCount));
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        List<EducationalBean> list = new ArrayList<>();
        // Images and titles are paired by index over titles.length. An index with no image
        // resource yields id 0. The TypedArray must be recycled after use, as done below.
        TypedArray images = getResources().obtainTypedArray(R.array.images);
        String[] titles = getResources().getStringArray(R.array.titles);
        for (int i = 0; i < titles.length; i++) {
            EducationalBean bean = new EducationalBean();
            bean.imgPath = images.getResourceId(i, 0);
            bean.titlePath = titles[i];
            list.add(bean);
        }
        images.recycle();
        adapter.setData(list);
    }

    private void initEvent() {
        txtClass.setOnClickListener(v -> {
            // If there is no class data, the majors list is empty, or the list is already open,
            // the click only resets the flag and icon.
            if (getClassAndSemester() == null
                    || getClassAndSemester().majors == null
                    || getClassAndSemester().majors.size() <= 0
                    || isPopShowClass) {
                isPopShowClass = false;
                updateTxtClass();
                return;
            }
            showClassList(getClassAndSemester().majors);
            // Called after showList so the arrow reflects the popup's open state.
            updateTxtClass();
        });
    }

    public void showClassList(List<ClassAndSemester.MajorClass> buffer) {
        // The popup is created once and reused, so its callbacks read the fragment's current
        // fields, such as classId, on each show.
        if (popupWindowClassList == null) {
            popupWindowClassList = new PopupWindowList<>(new PopupWindowList.PopupWindowListCallBack<ClassAndSemester.MajorClass>() {

                @Override
                public void onItemClick(int position, ClassAndSemester.MajorClass data) {
                    // Order matters: the choice is stored in the activity first, because
                    // updateClassContent reads it back from there.
                    popupWindowClassList.dismissPop();
                    isPopShowClass = false;
                    setMajorClass(data);
                    updateClassContent();
                }

                @Override
                public void setItemContent(TextView view, ClassAndSemester.MajorClass data) {
                    view.setText(data.name);
                    // The "" + concatenation turns the numeric classid into a string so it can be
                    // compared with classId. The matching row gets the done icon at its end.
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, classId.equals("" + data.classid) ? getActivity().getResources().getDrawable(R.mipmap.ic_done) : null, null);
                }

                @Override
                public void onDismissCallback() {
                    // Runs however the popup closes, so the arrow returns to the drop-down icon.
                    updateTxtClass();
                }
            });
        }
        popupWindowClassList.showList(getActivity(), toolbar, buffer, -1, 5, true);
        isPopShowClass = true;
    }

    private void updateClassContent() {
        // Does nothing when the activity holds no class. Otherwise classId, the title and the icon
        // change together.
        if (getMajorClass() != null) {
            classId = String.valueOf(getMajorClass().classid);
            txtClass.setText(getMajorClass().name);
            updateTxtClass();
        }
    }

    private void updateTxtClass() {
        // The title becomes clickable with an arrow only when there are at least two majors. With
        // zero or one major there is nothing to switch to, so the arrow is removed. The up arrow
        // shows while the popup exists and is not dismissed.
        if (getClassAndSemester() != null && getClassAndSemester().majors != null
                && getClassAndSemester().majors.size() > 1) {
            txtClass.setClickable(true);
            Drawable draw;
            if (popupWindowClassList != null && !popupWindowClassList.isDismissPop())
                draw = getActivity().getResources().getDrawable(R.mipmap.ic_arrow_drop_up);
            else
                draw = getActivity().getResources().getDrawable(R.mipmap.ic_arrow_drop_down);

            txtClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, draw, null);
        } else {
            txtClass.setClickable(false);
            txtClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void bindView(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        txtClass = view.findViewById(R.id.toolbar_title);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    /**
     * Casts the host, so this fragment must be attached to a MainActivity.
     */
    private void setMajorClass(ClassAndSemester.MajorClass majorClass) {
        ((MainActivity) getActivity()).setMajorClass(majorClass);
    }

    private ClassAndSemester.MajorClass getMajorClass() {
        return ((MainActivity) getActivity()).getMajorClass();
    }

    public ClassAndSemester getClassAndSemester() {
        return ((MainActivity) getActivity()).getClassAndSemester();
    }

    private void getIsCanIn() {
        // Shows loading and sends a GET with clid set to classId and term set to "0". On success
        // with the success flag set, it opens the score query for the current class; otherwise it
        // shows the server message. A null body only closes loading, and errors close loading
        // after the base callback runs.
        showLoading();
        GetRequest tagGetRequest = OkGo.get(Urls.getBaseUrlPath("/cnApp/scoreQueryIsShow.aspx"));
        tagGetRequest.params("clid", classId);
        tagGetRequest.params("term", "0");
        // Tags the request with this fragment, the key OkGo uses when cancelling requests by tag.
        tagGetRequest.tag(this);
        tagGetRequest.execute(new JsonCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, Call call, Response response) {
                closeLoading();
                if (baseBean == null) return;
                if (baseBean.success) {
                    startActivity(new Intent(getActivity(), TermQueryBaseActivity.class)
                            .putExtra("majorClass", getMajorClass())
                            .putExtra("TermQueryBase", TermQueryBaseActivity.SCORE_QUERY)
                    );
                } else {
                    showToast(baseBean.message);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                closeLoading();
            }
        });
    }


    //============================= 自定义分割线

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The total gap between neighbours. Each item gets half of it on every side.
         */
        int mSpace;
        Paint paint;
        int width;

        public SpaceItemDecoration(int space) {
            // Line thickness is 0.5 dp converted to pixels. The same value is used as the paint
            // stroke width and as the line end offset.
            this.width = DensityUtils.dp2px(0.5f);
            this.mSpace = space;
            paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(width);//宽度
            paint.setColor(Color.LTGRAY);//颜色
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With space 20 and spanCount 2, mSpace is 40, so each side gets 20. On a tablet, 60
            // gives 30 per side.
            outRect.left = mSpace / 2;
            outRect.right = mSpace / 2;
            outRect.bottom = mSpace / 2;
            outRect.top = mSpace / 2;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // onDraw paints before the items, so lines appear only in the gaps the offsets leave.
            drawVerticalLine(c, parent, state);//画垂直方向的线
            drawHorizontalLine(c, parent, state);//画水平方向的线
        }

        /**
         * 绘制水平分割线
         */
        public void drawHorizontalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Each horizontal line spans the full inner width of the parent, whatever the child's
            // column. It starts at the child's bottom edge plus its bottom margin.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                //top为线条在上侧偏移量，bottom为线条在底部偏移量
                int top = child.getBottom() + params.bottomMargin;
                int bottom = (top + width);
                c.drawLine(left, top, right, bottom, paint);
            }
        }

        /**
         * 绘制垂直分割线
         */
        public void drawVerticalLine(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Vertical lines run from the parent's top padding down to the bottom of the last
            // attached child, so they cover the visible grid.
            int top = parent.getPaddingTop();
            int cout = parent.getChildCount() - 1;
            for (int i = 0; i < cout; i++) {
                // Children whose index + 1 is a multiple of spanCount end a row and get no
                // right-hand line. With spanCount 2, only children 0, 2, 4… get one.
                if ((i + 1) % spanCount != 0) {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    //right为线条在右侧偏移量，bottom为线条在底部偏移量
                    int left = child.getRight() + params.rightMargin;
                    int right = left + width;
                    int bottom = parent.getChildAt(parent.getChildCount() - 1).getBottom();
                    c.drawLine(left, top, right, bottom, paint);
                }
            }
        }


    }

}
