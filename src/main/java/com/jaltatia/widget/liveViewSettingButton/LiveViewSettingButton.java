/*
 * A custom layout that builds floating action buttons from styled attributes and runs them in one
 * of two ways. In MODE_NEW or MODE_FISHEYE it builds three buttons in slots 0 to 2. The views
 * never change slot; only their icons move. At first only the middle button shows. Clicking it
 * expands the outer two with animations. Clicking an outer one swaps its icons and item index into
 * the middle, reports it and collapses. In MODE_ALARM a single button cycles between two icons on
 * each click. The icon arrays, buttonOrder, phase and currentPosition are the state that onClick,
 * setChosen and reorderButtons read and rewrite.
 */
package com.jaltatia.widget.liveViewSettingButton;

import com.getbase.floatingactionbutton.FloatingActionButton;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;

import java.util.ArrayList;

/**
 * 设置按钮
 */

public class LiveViewSettingButton extends RelativeLayout implements View.OnClickListener {


    /**
     * Set only in initFromAttributes; buildAnimations reads it for the dp conversions, so it stays
     * null after the one-argument constructor.
     */
    public Context context;

    //未选中时的按钮icon集合
    public final int[] normalIconIds = new int[3];
    //选中时的按钮icon集合
    public final int[] chosenIconIds = new int[3];
    //iconId和徽标的map映射顺序
    public final int[] buttonOrder={0,1,2};
    //三个icon的动画
    public AnimatorSet firstAnimatorSet, secondAnimatorSet,collapseAnimatorSet,expandAnimatorSet;
    //mode-控制按钮显示个数,默认显示1个
    public int mode;
    //第三个按钮是否隐藏
    public boolean thirdHidden=false;

    /**
     * Mode values compared with the mode attribute: MODE_NEW slides the outer buttons along Y,
     * MODE_FISHEYE along X, and MODE_ALARM uses one button; any other value, or MODE_ALARM with a
     * third icon set, builds no buttons.
     */
    private final int MODE_NEW=100;
    //报警模式
    private final int MODE_ALARM=101;
    private final int MODE_FISHEYE = 104;
    //按钮集合
    public ArrayList buttons;

    /**
     * Alarm-mode icon index; onClick cycles it 0, 1, 0, and setChosen or setCurrentPosition can
     * set it directly.
     */
    public int currentPosition=0;

    /**
     * Item index that sat in the middle when the buttons last expanded or were reordered; in alarm
     * mode, the position before the latest click.
     */
    public int previousChosen;
    /**
     * Slot indices, also stored as the buttons' tags so onClick knows which slot was hit.
     */
    private static final int CHOOSE1=0;
    private static final int CHOOSE2=1;
    private static final int CHOOSE3=2;

    /**
     * RESET means collapsed and BIGGER means the outer buttons are expanded; only a middle click
     * while in RESET expands.
     */
    private final int RESET=103;
    private final int BIGGER=102;
    //当前阶段-初始状态为未选择
    public int phase=RESET;

    /**
     * Optional; when null, clicks only update the view.
     */
    public OnButtonItemSelectedListener listener;

    public interface OnButtonItemSelectedListener{
        /**
         * Receives buttonOrder[1] in MODE_NEW or MODE_FISHEYE, and the new currentPosition (0 or
         * 1) after an alarm-mode click.
         */
        void onItemSelected(int selectItem);
    }

    /**
     * Skips initFromAttributes, so no buttons or animations are built and buttons stays null.
     */
    public LiveViewSettingButton(Context context) {
        super(context);

    }

    /**
     * 从布局设置属性来构造按钮
     * @param context 上下文
     * @param attrs 自定义属性参数
     */
    public final void initFromAttributes(Context context, AttributeSet attrs){
        this.context=context;
        // The raw indices below read normal icons at 0, 2 and 4, chosen icons at 1, 3 and 5, and
        // the mode at 6.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.LiveViewSettingButton,
                0, 0);

        // A missing mode attribute defaults to 100, which is MODE_NEW.
        mode=a.getInt(6,100);

        // getResourceId returns the -1 default for an absent icon, and -1 marks an unset slot in
        // every check below.
        normalIconIds[0] = a.getResourceId(0, -1);
        normalIconIds[1] = a.getResourceId(2,-1);
        normalIconIds[2] = a.getResourceId(4,-1);

        chosenIconIds[0] = a.getResourceId(1, -1);
        chosenIconIds[1] = a.getResourceId(3,-1);
        chosenIconIds[2] = a.getResourceId(5,-1);

        a.recycle();
        //存放所有按钮的集合

        buttons=new ArrayList();

        // Without the first two normal icons nothing is built and buttons stays empty, so the
        // layout has no children.
        if(normalIconIds[0]==-1||normalIconIds[1]==-1){
            Log.logError("LiveViewSettingButton","must at least set attribute image_src1 and image_src2");
        }else {

            //只显示一个按钮
            if (normalIconIds[2] == -1&&mode==MODE_ALARM){
                // One button in slot 0 showing normalIconIds[0] or [1]; the chosen icons are not
                // used in this mode.
                Log.logError("LiveViewSettingButton","mode switch");
                FloatingActionButton rootButton=new FloatingActionButton(this.context);
                rootButton.setIconDrawable(getResources().getDrawable(normalIconIds[0]));
                rootButton.setMinimumWidth(SystemTools.dpToPx(this.context,40));
                buttons.add(rootButton);

                addView((View) buttons.get(CHOOSE1));
                ((FloatingActionButton)buttons.get(CHOOSE1)).setOnClickListener(this);


                ((FloatingActionButton)buttons.get(CHOOSE1)).setColorNormal(getResources()
                        .getColor(R.color.pure_white));

                ((FloatingActionButton) buttons.get(CHOOSE1)).setTag(CHOOSE1);
            }else if(mode==MODE_NEW || mode == MODE_FISHEYE) {
                //如果用户没有设置某个必须存在的属性的话就报错
                if (chosenIconIds[0] == -1 || chosenIconIds[1] == -1||chosenIconIds[2]==-1||normalIconIds[2]==-1) {
                    // Any missing icon leaves the button list empty and the animation sets null,
                    // so no child exists to be clicked.
                    Log.logError("LiveViewSettingButton", "must set attribute image_src1_chosen and image_src2_chosen,image_src3_chosen");
                } else {

                    //为每个已设置的icon创建按钮
                    for (int i : normalIconIds) {
                        // No slot is skipped here, since all three were checked above.
                        if (i != -1) {
                            FloatingActionButton childButton = new FloatingActionButton(this.context);
                            childButton.setIconDrawable(getResources().getDrawable(i));

                            // Added in attribute order, so button i starts with normalIconIds[i]
                            // and gets tag i below.
                            buttons.add(childButton);
                        }
                    }
                    //实例化按钮,默认将所有按钮都加入父控件,色值选中后设置,最初先隐藏除了第二个以外的全部子按钮
                    for (int i = 0; i < buttons.size(); i++) {
                        addView((View) buttons.get(i));
                        ((FloatingActionButton)buttons.get(i)).setOnClickListener(this);
                        ((FloatingActionButton)buttons.get(i)).setColorNormal(getResources()
                                .getColor(R.color.pure_white));
                        ((FloatingActionButton)buttons.get(i)).setColorPressed(getResources()
                                .getColor(R.color.colorPrimary));
                        ((FloatingActionButton) buttons.get(i)).setTag(i);
                        // Only the middle button shows until its first click; onClick reveals the
                        // outer ones.
                        if(i != CHOOSE2){
                            ((FloatingActionButton)buttons.get(i)).setVisibility(GONE);
                        }
                    }

                    //初始化动画集合
                    firstAnimatorSet=new AnimatorSet();
                    secondAnimatorSet=new AnimatorSet();
                    collapseAnimatorSet=new AnimatorSet();
                    expandAnimatorSet=new AnimatorSet();


                    // 100 is MODE_NEW, which moves the outer buttons vertically; MODE_FISHEYE
                    // moves them horizontally.
                    String translationType = (mode != 100) ? "translationX":"translationY";
                    // firstAnimatorSet and secondAnimatorSet open slots 0 and 2 in 100 ms steps;
                    // collapseAnimatorSet and expandAnimatorSet both close, slot 0 and slot 2, in
                    // 200 ms steps.
                    buildAnimations(firstAnimatorSet,CHOOSE1,100,true, translationType);
                    buildAnimations(secondAnimatorSet,CHOOSE3,100,true, translationType);
                    buildAnimations(collapseAnimatorSet,CHOOSE1,200,false, translationType);
                    buildAnimations(expandAnimatorSet,CHOOSE3,200,false, translationType);
                }
            }else{
                Log.logError("LiveViewSettingButton","mode error");
            }
        }
    }

    /**
     * 生成子按钮的展开和收缩动画
     * @param animatorSet 动画集合
     * @param index 选择第一个子按钮还是最后一个子按钮
     * @param delay 动画时长
     * @param convex 凸出还是回缩
     */
    public final void buildAnimations(AnimatorSet animatorSet, int index, int delay, boolean convex, String translationType){

        //动画产生过程
        if(convex){
            // A translate step, then fade and scale together. With delay 100, slot 0 moves from
            // -40dp to -60dp in 100 ms, then fades in and grows from 0.8 over 200 ms; slot 2 moves
            // from +40dp to +60dp, then grows from 0.5 over 300 ms.
            ObjectAnimator firstObjectAnimator=null;
            ObjectAnimator secondObjectAnimator=null,secondScalarY=null,secondScalarX=null;
            //第一个子按钮要向上或向左,第二个向下或向右

            if(index==CHOOSE1){
                 firstObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),translationType,
                        -SystemTools.dpToPx(context, 40),(-SystemTools.dpToPx(context, 60)));
                firstObjectAnimator.setDuration(delay);

                secondObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),"alpha",
                        0.5f,1.0f);
                secondObjectAnimator.setDuration(delay*2);

                secondScalarY=ObjectAnimator.ofFloat(buttons.get(index),"scaleY",
                        0.8f,1.0f);
                secondScalarY.setDuration(delay*2);

                secondScalarX=ObjectAnimator.ofFloat(buttons.get(index),"scaleX",
                        0.8f,1.0f);
                secondScalarX.setDuration(delay*2);
            }else{
                firstObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),translationType,
                        SystemTools.dpToPx(context, 40),SystemTools.dpToPx(context, 60));
                firstObjectAnimator.setDuration(delay);

                secondObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),"alpha",
                        0.5f,1.0f);
                secondObjectAnimator.setDuration(delay*3);

                secondScalarY=ObjectAnimator.ofFloat(buttons.get(index),"scaleY",
                        0.5f,1.0f);
                secondScalarY.setDuration(delay*3);

                secondScalarX=ObjectAnimator.ofFloat(buttons.get(index),"scaleX",
                        0.5f,1.0f);
                secondScalarX.setDuration(delay*3);

            }

            // A local set, separate from the field of the same name; it groups fade and scale so
            // that playSequentially starts them together once the translation ends.
            AnimatorSet secondAnimatorSet= new AnimatorSet();
            secondAnimatorSet.playTogether(secondObjectAnimator,secondScalarY,secondScalarX);
            animatorSet.playSequentially(firstObjectAnimator, secondAnimatorSet);
        }else{
            // Closing: the move back from ±60dp to ±40dp runs together with alpha and scale
            // dropping to 0.5, each over delay ms (200 for the sets built in init).
            ObjectAnimator closeObjectAnimator=null;
            //收缩动画
            if(index == CHOOSE1){
                closeObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),translationType,
                        -SystemTools.dpToPx(context, 60),-SystemTools.dpToPx(context, 40));
                closeObjectAnimator.setDuration(delay);
            }else{
                closeObjectAnimator=ObjectAnimator.ofFloat(buttons.get(index),translationType,
                        SystemTools.dpToPx(context, 60),SystemTools.dpToPx(context, 40));
                closeObjectAnimator.setDuration(delay);
            }

            ObjectAnimator alphaAnimator=ObjectAnimator.ofFloat(buttons.get(index),"alpha",
                    1.0f,0.5f);
            alphaAnimator.setDuration(delay);

            ObjectAnimator scaleYAnimator=ObjectAnimator.ofFloat(buttons.get(index),"scaleY",
                    1.0f,0.5f);
            scaleYAnimator.setDuration(delay);

            ObjectAnimator scaleXAnimator=ObjectAnimator.ofFloat(buttons.get(index),"scaleX",
                    1.0f,0.5f);
            scaleXAnimator.setDuration(delay);

            // A local grouping, separate from the field of the same name.
            AnimatorSet firstAnimatorSet=new AnimatorSet();
            firstAnimatorSet.playTogether(alphaAnimator,scaleYAnimator,scaleXAnimator);
            animatorSet.playTogether(firstAnimatorSet, closeObjectAnimator);

            //为收缩动画添加监听器
            animatorSet.addListener(new SettingAnimatorListener(this,index));

        }
    }

    /**
     * Exchanges slot position with the middle slot. The middle button gets position's chosen icon,
     * the position button gets the middle's normal icon, then all three arrays swap index 1 with
     * position. From start order, swapButtonIcons(2) leaves buttonOrder {0,2,1}, with the third
     * icon in the middle. An argument of 1 swaps the middle with itself and leaves the arrays as
     * they are.
     */
    public final void swapButtonIcons(int position) {
        ((FloatingActionButton)buttons.get(1)).setIconDrawable(getResources().
                getDrawable(chosenIconIds[position]));
        ((FloatingActionButton) buttons.get(position)).setIconDrawable(getResources().
                getDrawable(normalIconIds[1]));

        //交换将要完成的位置
        int temp = normalIconIds[1];
        normalIconIds[1] = normalIconIds[position];
        normalIconIds[position]= temp;

        temp = chosenIconIds[1];
        chosenIconIds[1] = chosenIconIds[position];
        chosenIconIds[position]= temp;

        temp = buttonOrder[1];
        buttonOrder[1] = buttonOrder[position];
        buttonOrder[position]= temp;
    }

    /**
     * 重新排列两子按钮的位置,使得被选中的按钮放在中间
     * @param position 被选择的按钮在三个按钮中的位置
     */
    public final void reorderButtons(int position){

        // Skipped in alarm mode. Both branches end with buttonOrder {0,1,2}. For 0: the
        // assignments give {2,0,1}, swapping slot 0 gives {0,2,1}, and swapping slot 2 gives
        // {0,1,2}. For 1: {0,2,1} becomes {0,1,2}. The icon arrays are swapped along the way.
        // Other positions go straight to hiding the third button.
        if (mode != MODE_ALARM) {
            if (position == 0) {
                buttonOrder[CHOOSE1] = 2;
                buttonOrder[CHOOSE2] = 0;
                buttonOrder[CHOOSE3] = 1;

                swapButtonIcons(0);
                swapButtonIcons(2);
            }else if (position == 1){
                buttonOrder[CHOOSE1] = 0;
                buttonOrder[CHOOSE2] = 2;
                buttonOrder[CHOOSE3] = 1;

                swapButtonIcons(2);
            }

            //隐藏第三个按钮
            ((FloatingActionButton) buttons.get(2)).setVisibility(View.GONE);
            // onClick checks this before showing slot 2, and nothing in this class sets it back to
            // false.
            thirdHidden=true;


            previousChosen=buttonOrder[CHOOSE2];
            // From {0,1,2}, setChosen(0) swaps slot 0 into the middle, leaving {1,0,2}, and
            // restores the middle's white normal look.
            setChosen(CHOOSE1);
        }
    }

    /**
     * Gives the middle button its white, normal-icon look and starts both closing sets; phase is
     * left to the callers, which set RESET afterwards.
     */
    public final void playRevertAnimations() {
        ((FloatingActionButton) buttons.get(CHOOSE2)).setColorNormal(getResources().
                getColor(R.color.pure_white));

        ((FloatingActionButton)buttons.get(CHOOSE2)).setIconDrawable(
                getResources().getDrawable(normalIconIds[1]));

        collapseAnimatorSet.start();
        expandAnimatorSet.start();
    }

    public int getPreviousChosen(){return previousChosen;}

    @Override
    public final void onClick(View v) {
        // The tag is the slot index set in initFromAttributes.
        final int position = (int) v.getTag();


        //新模式或鱼眼模式
        if(mode==MODE_NEW || mode == MODE_FISHEYE){
            // A middle click toggles between expanded and collapsed; an outer click selects that
            // item.
            if (position ==CHOOSE2) {
                if (phase == RESET) {//最初始的出现状态

                    // Records the item in the middle before the user picks another one.
                    previousChosen = buttonOrder[CHOOSE2];

                    ((FloatingActionButton) buttons.get(CHOOSE2)).setColorNormal(getResources().
                            getColor(R.color.gradient_color_blue));


                    //初始状态显示在第二个的icon变成白色
                    ((FloatingActionButton) buttons.get(CHOOSE2)).setIconDrawable(getResources().
                            getDrawable(chosenIconIds[1]));


                    //第一个icon变成正常状态,并将icon设置颜色为白色
                    ((FloatingActionButton) buttons.get(CHOOSE1)).setIconDrawable(getResources().
                            getDrawable(normalIconIds[0]));

                    //第三个icon变成正常状态,并将icon设置颜色为白色
                    ((FloatingActionButton) buttons.get(CHOOSE3)).setIconDrawable(getResources().
                            getDrawable(normalIconIds[2]));


                    ((FloatingActionButton) buttons.get(CHOOSE1)).setVisibility(VISIBLE);
                    //第三个按钮未隐藏时才显示
                    if(!thirdHidden){
                        ((FloatingActionButton) buttons.get(CHOOSE3)).setVisibility(VISIBLE);
                    }

                    ((FloatingActionButton) buttons.get(CHOOSE1)).setScaleX(0.8f);
                    ((FloatingActionButton) buttons.get(CHOOSE1)).setScaleY(0.8f);
                    ((FloatingActionButton) buttons.get(CHOOSE1)).setAlpha(0.5f);

                    ((FloatingActionButton) buttons.get(CHOOSE3)).setScaleX(0.5f);
                    ((FloatingActionButton) buttons.get(CHOOSE3)).setScaleY(0.5f);
                    ((FloatingActionButton) buttons.get(CHOOSE3)).setAlpha(0.5f);

                    // During each set's translation step the fade and scale animators have not
                    // started yet, so the scale and alpha set above are what shows, and they match
                    // those animators' start values.
                    firstAnimatorSet.start();
                    secondAnimatorSet.start();
                    phase=BIGGER;
                } else {
                    // A second middle click closes without selecting anything, and the listener is
                    // not called.
                    playRevertAnimations();
                    phase = RESET;
                }
            } else {

                //选中被点击的按钮
                    swapButtonIcons(position);
                if (listener != null) {
                    // After the swap, buttonOrder[1] holds the clicked icon's item index; from
                    // start order, clicking slot 0 reports 0.
                    listener.onItemSelected(buttonOrder[CHOOSE2]);
                }

                playRevertAnimations();
                phase = RESET;
                }
        }else {
            //报警模式,在两个状态间循环切换
            previousChosen = currentPosition;
            // Cycles 0, 1, 0: any result above 1 wraps to 0. A currentPosition of 2 from
            // setCurrentPosition gives 3, then 0.
            currentPosition = previousChosen + 1;
            if (currentPosition > 1) {
                currentPosition = 0;
            }
            if (listener != null) {
                // The listener hears the new position before the icon changes.
                listener.onItemSelected(currentPosition);
            }
            ((FloatingActionButton) buttons.get(CHOOSE1)).setIconDrawable(getResources().
                    getDrawable(normalIconIds[currentPosition]));
        }

    }

    /**
     * 修改当前被选中按钮
     */
    public void setChosen(int position){
        //报警和非报警切换方式不同
        if(mode != MODE_ALARM){
            // Nothing to do when that item is already in the middle.
            if (position == buttonOrder[CHOOSE2]) return;
            // After a swap, a later pass can match slot 1, and swapButtonIcons(1) then swaps the
            // middle with itself without changing any array.
            for (int i = 0; i < 3; i++) {
                if(position==buttonOrder[i]){
                    swapButtonIcons(i);
                }
            }

            ((FloatingActionButton) buttons.get(CHOOSE2)).setColorNormal(getResources().
                    getColor(R.color.pure_white));
            //初始状态显示在第二个的icon变成白色
            ((FloatingActionButton) buttons.get(CHOOSE2)).setIconDrawable(getResources().
                    getDrawable(normalIconIds[1]));
        }else{
            // position should be 0 or 1 here, since normalIconIds[2] is -1 in alarm mode.
            currentPosition = position;
            ((FloatingActionButton) buttons.get(CHOOSE1)).setIconDrawable(getResources().
                    getDrawable(normalIconIds[position]));
        }

    }

    /**
     * Changes only where the alarm cycle continues from; the icon stays as it is until the next
     * click or setChosen.
     */
    public void setCurrentPosition(int position){
        currentPosition = position;
    }
    public void setListener(OnButtonItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * initFromAttributes runs after super, so getResources and addView work inside it.
     */
    public LiveViewSettingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(context, attrs);
    }

    public LiveViewSettingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initFromAttributes(context, attrs);
    }
}
