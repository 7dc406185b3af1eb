/*
 * Builds and shows an action sheet anchored to the bottom of the screen: an optional title, a
 * column of item buttons separated by thin lines, and a separate cancel button below them.
 * DialogBuilder forwards every option to a wrapped ActionSheet, which keeps them in fields that
 * init fills with defaults. create() then calls createDialog, which reads those fields once to
 * build the view tree, shows the dialog and returns it. Options must therefore be set before
 * create(), because changing a field afterwards does not touch the views already built. Item and
 * cancel clicks go to whichever ActionSheetListener is set at the moment of the click.
 */
package com.beltatix.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltatix.tools.R;

import java.util.ArrayList;

/**
 * Dialog subclass whose content view is built in code rather than inflated; the one-argument
 * constructor applies the ActionSheetStyle theme.
 */
public class ActionSheet extends Dialog{

	/**
	 * Read through getActionSheetListener at click time, so it can be set or replaced even after
	 * create().
	 */
	private ActionSheetListener actionSheetListener;

    private String title;        // 标题
    /**
     * The height fields and marginBottom hold pixels, because init and every height or margin
     * setter pass the value through dp2px.
     */
    private int titleHeight;     //标题高度
    private int titleTextColor;  //标题颜色
    /**
     * Text sizes are kept as given and passed to TextView.setTextSize, which treats a plain number
     * as scaled pixels (sp).
     */
    private int titleTextSize;   //标题字体大小
    private TextView titleTextView;

    private String cancel;         	// 取消选项
    private Button cancelButton;
    private int cancelHeight;   	//取消选项高度
    private int cancelTextColor;    //取消选项颜色
    private int cancelTextSize;     //取消选项大小

    private ArrayList<SheetItem> sheetItemList;		// 选项实体集合
    /**
     * createDialog fills this with one button per item, in item order.
     */
    private ArrayList<Button> sheetList;  			//选项View集合
    private int sheetHeight;         // 选项高度
    private int sheetTextColor;      // 选项颜色
    private int sheetTextSize;       // 选项字体大小

    private int marginBottom;        // 下边距
    
    /**
     * Root of the content view; each createDialog call creates a new one.
     */
    private LinearLayout parentLayout;

    // 选项点击与取消监听
    public interface ActionSheetListener {
        /**
         * Receives the same SheetItem instance that was added, so getValue() returns any payload
         * attached to it.
         */
        void onActionSheetItemClick(SheetItem value);
        /**
         * Called only for the cancel button; back press and outside taps also close the sheet but
         * do not reach this method.
         */
        void onActionSheetCancel();
    }

    public ActionSheetListener getActionSheetListener()
    {
    	return actionSheetListener;
    }
    public void setActionSheetListener(ActionSheetListener listener)
    {
    	this.actionSheetListener = listener;
    }

    private Context context;

    public ActionSheet(Context context) {
        super(context, R.style.ActionSheetStyle);
        init(context);
    }

    public ActionSheet(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    // 开始初始化默认参数
    private void init(Context context) {
        // Must be assigned first, because dp2px below reads this.context to get the screen
        // density.
        this.context = context;
        cancel = "取消";                
        titleTextColor = 0xff888888;   
        cancelTextColor = 0xffff0000;  
        sheetTextColor = 0xff000000;
        titleTextSize = 12;
        cancelTextSize = 18;
        sheetTextSize = 18;
        // Example: at density 2.0, dp2px(40) gives 80 px and dp2px(50) gives 100 px.
        titleHeight = dp2px(40);
        cancelHeight = dp2px(50);
        sheetHeight = dp2px(50);
        marginBottom = dp2px(10);
        sheetList = new ArrayList<Button>();
        sheetItemList = new ArrayList<SheetItem>();
    }
    
    /**
     * Builds the view tree from the current option fields, shows the dialog and returns this.
     * Every item added so far is rendered, in insertion order.
     */
    private ActionSheet createDialog() {
    	
		this.parentLayout = new LinearLayout(context);
		parentLayout.setBackgroundColor(Color.parseColor("#00000000"));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		// The title row is added only when setTitle gave a non-null string; an empty string still
		// produces an empty row.
		if (title != null) {
	        titleTextView = new TextView(context);
	        titleTextView.setGravity(Gravity.CENTER);
	        titleTextView.setText(title);
	        titleTextView.setTextColor(titleTextColor);
	        titleTextView.setTextSize(titleTextSize);
	        titleTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_up));
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
	        parentLayout.addView(titleTextView,params);
		 }
		
        // An empty list produces no item rows, which leaves only the optional title and the cancel
        // button.
        for (int i = 0; sheetItemList != null && i < sheetItemList.size(); i++) {
        	final SheetItem sheetItem = sheetItemList.get(i);
            // When a title is present, a separator goes between the title row and the first item.
            if (i == 0 && title != null)
            {
                View viewLine = new View(context);
                viewLine.setBackgroundColor(Color.parseColor("#DFDFDF"));
                parentLayout.addView(viewLine,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1)));
            }
            Button button = new Button(context);
            button.setGravity(Gravity.CENTER);
            button.setText(sheetItem.getShowText());
            button.setTextColor(sheetTextColor);
            button.setTextSize(sheetTextSize);
            
            // The background depends on position. With a title, the title row forms the top edge,
            // so only the last item gets the bottom drawable. Without a title, a single item gets
            // the standalone drawable; otherwise the first item gets the top drawable, the last
            // gets the bottom one and the rest get the middle one. Example: three items with no
            // title give top, middle, bottom; with a title they give middle, middle, bottom.
            if (title != null) {
                if (i == sheetItemList.size() - 1) {
                	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
                } else {
                	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
                }
            } else {
                if (sheetItemList.size() == 1) {
                	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
                } else {
                    if (i == 0) {
                    	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_top_selector));
                    } else if (i == sheetItemList.size() - 1) {
                    	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_bottom_selector));
                    } else {
                    	button.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_white_selector));
                    }
                }
            }

            // sheetItem is final within each iteration, so each listener captures its own item.
            // The click only notifies the listener; nothing here dismisses the dialog.
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if(getActionSheetListener() != null){
                		getActionSheetListener().onActionSheetItemClick(sheetItem);
                	}
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sheetHeight);
            parentLayout.addView(button,params);
            sheetList.add(button);
            
            // Separators go only between items, so n items produce n-1 lines. No line follows the
            // last item because the cancel button sits apart.
            if (i != sheetItemList.size() - 1){
            	View viewLine = new View(context);
                viewLine.setBackgroundColor(Color.parseColor("#eeeeee"));
                parentLayout.addView(viewLine,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(1)));
            }
        }
        
        cancelButton = new Button(context);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText(cancel);
        cancelButton.setTextColor(cancelTextColor);
        cancelButton.setTextSize(cancelTextSize);
        cancelButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.dialog_white_selector));
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if (getActionSheetListener() != null) {
            		getActionSheetListener().onActionSheetCancel();

                }
            }
        });
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cancelHeight);
    	// The gap above the cancel button is a fixed 10 dp, independent of marginBottom.
    	params.setMargins(0, dp2px(10), 0, 0);
    	parentLayout.addView(cancelButton,params);
        
		// Bottom gravity makes the y attribute an upward offset from the bottom screen edge, here
		// marginBottom pixels.
		getWindow().setGravity(Gravity.BOTTOM); 
		getWindow().getAttributes().y = marginBottom;
    	// show() runs before setContentView, so the content is placed into a window that is
    	// already showing.
    	show();
		setContentView(parentLayout);
		// Back press and outside taps dismiss the sheet directly.
		setCancelable(true);
		setCanceledOnTouchOutside(true); 
		return this;
	}
    
    /**
     * Appends every item of the given list after any items already added; a null list is ignored.
     */
    private void addSheets(ArrayList<SheetItem> sheetItemList) {
    	if(sheetItemList == null){
    		return;
    	}
    	if(this.sheetItemList == null){
    		this.sheetItemList = new ArrayList<SheetItem>();
    	}
    	this.sheetItemList.addAll(sheetItemList);
    }
    
    /**
     * Appends one item after any already added; DialogBuilder.addSheet calls this.
     */
    private void addSheet(SheetItem sheetItem) {
    	if(this.sheetItemList == null){
    		this.sheetItemList = new ArrayList<SheetItem>();
    	}
        this.sheetItemList.add(sheetItem);
    }

    
    public void setCancel(String cancel)
    {
    	this.cancel = cancel;
    }
    /**
     * Takes dp and converts it right away, so the field holds pixels; for example, 60 at density
     * 3.0 gives 180.
     */
    public void setCancelHeight(int cancelHeight)
    {
    	this.cancelHeight = dp2px(cancelHeight);
    }
    public void setCancelTextColor(int cancelTextColor)
    {
    	this.cancelTextColor = cancelTextColor;
    }
    public void setCancelTextSize(int cancelTextSize)
    {
    	this.cancelTextSize = cancelTextSize;
    }
    
    
    public void setSheetHeight(int sheetHeight)
    {
    	this.sheetHeight = dp2px(sheetHeight);
    }
    public void setSheetTextColor(int sheetTextColor)
    {
    	this.sheetTextColor = sheetTextColor;
    }
    public void setSheetTextSize(int sheetTextSize)
    {
    	this.sheetTextSize = sheetTextSize;
    }
    
    
    /**
     * A null title, which is the default, leaves out both the title row and its separator.
     */
    public void setTitle(String title)
    {
    	this.title = title;
    }
    public void setTitleHeight(int titleHeight)
    {
    	this.titleHeight = dp2px(titleHeight);
    }
    public void setTitleTextColor(int titleTextColor)
    {
    	this.titleTextColor = titleTextColor;
    }
    public void setTitleTextSize(int titleTextSize)
    {
    	this.titleTextSize = titleTextSize;
    }
    
    /**
     * Takes the distance in dp between the window and the bottom screen edge and converts it to
     * pixels now.
     */
    public void setMargin(int margin){
    	this.marginBottom = dp2px(margin);
    }
    
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 50 dp at density
     * 1.5 is 75.0 + 0.5, which gives 75; 41 dp at density 1.5 is 61.5 + 0.5 = 62.0, which gives
     * 62.
     */
    private int dp2px(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Pairs the text shown on a button with an optional payload that the listener gets back on
     * click.
     */
    public static class SheetItem	// 选项实体类
    {
        private String showText;
        private Object value;

		public String getShowText() {
			return showText;
		}

		public void setShowText(String showText) {
			this.showText = showText;
		}

		public Object getValue() {
			return value;
		}

		public void setValue(Object value) {
			this.value = value;
		}

		/**
		 * Creates an item whose value is null.
		 */
		public SheetItem(String showText){
			this(showText,null);
		}
		
		public SheetItem(String showText, Object value){
			this.showText = showText;
			this.value = value;
		}
    }

    /**
     * Fluent wrapper: each setter forwards to the wrapped ActionSheet and returns this for
     * chaining. The constructor creates the dialog immediately, using the default theme.
     */
    public static class DialogBuilder
    {
    	ActionSheet dialog;
    	
    	public DialogBuilder(Context context){
    		dialog = new ActionSheet(context);
    	}
    	
    	public DialogBuilder setActionSheetListener(ActionSheetListener listener){
    		dialog.setActionSheetListener(listener);
    		return this;
    	}
    	
    	public DialogBuilder addSheets(ArrayList<SheetItem> sheetItemList){
    		dialog.addSheets(sheetItemList);
    		return this;
    	}
    	
    	public DialogBuilder addSheet(SheetItem sheetItem){
    		dialog.addSheet(sheetItem);
    		return this;
    	}
    	
    	public DialogBuilder setCancel(String cancel){
    		dialog.setCancel(cancel);
    		return this;
    	}
    	
    	public DialogBuilder setCancelHeight(int cancelHeight){
    		dialog.setCancelHeight(cancelHeight);
    		return this;
    	}
    	
    	public DialogBuilder setCancelTextColor(int cancelTextColor){
    		dialog.setCancelTextColor(cancelTextColor);
    		return this;
    	}
    	
    	public DialogBuilder setCancelTextSize(int cancelTextSize){
    		dialog.setCancelTextSize(cancelTextSize);
    		return this;
    	}
    	
    	public DialogBuilder setSheetHeight(int sheetHeight){
    		dialog.setSheetHeight(sheetHeight);
    		return this;
    	}
    	
    	public DialogBuilder setSheetTextColor(int sheetTextColor){
    		dialog.setSheetTextColor(sheetTextColor);
    		return this;
    	}
    	
    	public DialogBuilder setSheetTextSize(int sheetTextSize){
    		dialog.setSheetTextSize(sheetTextSize);
    		return this;
    	}
    	
    	public DialogBuilder setTitle(String title){
    		dialog.setTitle(title);
    		return this;
    	}
    	public DialogBuilder setTitleHeight(int titleHeight){
    		dialog.setTitleHeight(titleHeight);
    		return this;
    	}
    	public DialogBuilder setTitleTextColor(int titleTextColor){
    		dialog.setTitleTextColor(titleTextColor);
    		return this;
    	}
    	
    	public DialogBuilder setTitleTextSize(int titleTextSize){
    		dialog.setTitleTextSize(titleTextSize);
    		return this;
    	}
    	
    	public DialogBuilder setMargin(int margin){
        	dialog.setMargin(margin);
        	return this;
        }
    	
    	/**
    	 * Builds and shows the sheet in one step, so the returned dialog is already visible.
    	 */
    	public ActionSheet create(){
    		return dialog.createDialog();
    	}
    }
}
