package com.sellalia.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup whose buttons may sit in nested rows: of all the RadioButtons anywhere inside it,
 * at most one is checked. Touching a button checks it and calls the GroupCheckListener.
 */
public class MultLineRadioGroup extends LinearLayout {

    final RadioCheckedChangeListener childOnCheckedChangeListener = new RadioCheckedChangeListener(this);
    boolean protectFromCheckedChange = false;
    int checkedId = -1;
    GroupCheckListener onCheckedChangeListener;
    private final HierarchyChangeHandler hierarchyChangeHandler = new HierarchyChangeHandler(this);

    public MultLineRadioGroup(Context context) {
        super(context);
        init();
    }

    public MultLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnHierarchyChangeListener(hierarchyChangeHandler);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyChangeHandler.delegate = listener;
    }

    public void setOnCheckedChangeListener(GroupCheckListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A button checked in XML becomes the group's selection.
        if (checkedId == -1) {
            RadioButton checked = findChecked(this);
            if (checked != null) {
                setCheckedButton(checked);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        wire(child);
    }

    /** Buttons in nested rows get a touch listener that checks them through the group. */
    private void wire(View child) {
        if (child instanceof RadioButton) {
            if (child.getParent() != this) {
                child.setOnTouchListener(new RadioViewTouchListener(this, child));
            } else {
                child.setOnTouchListener(new RadioButtonTouchListener(this, (RadioButton) child));
            }
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                wire(group.getChildAt(i));
            }
        }
    }

    private RadioButton findChecked(View view) {
        if (view instanceof RadioButton) {
            return ((RadioButton) view).isChecked() ? (RadioButton) view : null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RadioButton found = findChecked(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Checks the button with this id (-1 clears the selection). */
    public void check(int id) {
        if (id != -1 && id == checkedId) {
            return;
        }
        if (checkedId != -1) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != -1) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /** Makes button the only checked button of the group. */
    public void setCheckedButton(RadioButton button) {
        protectFromCheckedChange = true;
        uncheckOthers(this, button);
        button.setChecked(true);
        protectFromCheckedChange = false;
        setCheckedId(button.getId());
    }

    private void uncheckOthers(View view, RadioButton keep) {
        if (view instanceof RadioButton) {
            if (view != keep) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), keep);
            }
        }
    }

    void setCheckedId(int id) {
        checkedId = id;
    }

    void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(checked);
        }
    }
}
