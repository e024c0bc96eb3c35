/*
 * Builds an app detail page entirely in code. A blue title strip sits at the top and a grey bottom
 * bar at the bottom, with share and more blocks on either side of an install label. Between them a
 * scroll view stacks these sections in order: the app header with icon, name, size, version and a
 * download button; two screenshot cells; three badges; a three-line description with an arrow; a
 * related-apps header; and a two-column grid covered by a progress spinner. The constructor builds
 * everything, and the setters fill the private text views afterwards. RelativeLayout rules link
 * siblings through the numeric ids set here, so an id and the rules naming it must change
 * together.
 */
package com.pom.beasley.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pom.beasley.bitmaps.AppUtils;
import com.pom.beasley.bitmaps.EmbeddedBitmaps;
import com.pom.beasley.list.SquareGridView;

public final class AppDetailLayout extends RelativeLayout{
    /**
     * Base spacing step: the pixel value AppUtils.dipToPx returns for 5dp. Most sizes below are
     * multiples of it, e.g. the app icon is twelve units square, about 60dp.
     */
    private int unit;
    /**
     * Padding and margin step, the pixel value for 8dp. The outer panel's margin is gap/4, roughly
     * 2dp per side.
     */
    private int gap;
    
    /**
     * These four are filled only through setTitle, setName, setSize and setVersion. The public
     * views below are reached directly from outside after construction.
     */
    private TextView titleText;
    private TextView nameText;
    private TextView sizeText;
    private TextView versionText;
    public TextView installText;
    public TextView descriptionText;
    public LinearLayout shareLayout;
    public LinearLayout moreLayout;
    public Button downloadButton;
    public ImageView iconView;
    public ImageView arrowView;
    public ImageView relatedIcon;
    public ImageView firstScreenshot;
    public ImageView secondScreenshot;
    /**
     * relatedLayout and gridContainer are kept as fields only so hideRelated can collapse both
     * together.
     */
    private RelativeLayout relatedLayout;
    private RelativeLayout container;
    private Context context;
    private TextView introLabel;
    
    
    private RelativeLayout gridContainer;
    /**
     * Starts GONE, so only progressBar shows inside gridContainer until the grid is made visible.
     */
    public SquareGridView gridView;
    public ProgressBar progressBar;
    
    
    /**
     * Scratch parameter objects reassigned for nearly every view, and createDivider overwrites
     * layoutParams too. A view keeps the object it was given, so a fresh one is created before
     * each new size or rule; editing an old one would move the view that already holds it.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private LinearLayout.LayoutParams linearParams;
    

    
    /**
     * Builds the whole tree in one pass. Order matters in two ways: a view whose rule names a
     * sibling id is placed relative to that sibling, and the shared params fields are only
     * reassigned after the previous view has received its object.
     */
    public AppDetailLayout(Context context){
        super(context);
        this.context = context;
        this.unit = AppUtils.dipToPx(context,5.0f);
        this.gap = AppUtils.dipToPx(context,8.0f);

        // White inner panel that holds the title, the bottom bar and the scroll view, inset from
        // this layout by gap/4 on every side.
        container = new RelativeLayout(context);
        container.setBackgroundColor(Color.WHITE);

        // The margins are set on a MarginLayoutParams and carried into RelativeLayout.LayoutParams
        // through its copy constructor.
        MarginLayoutParams marginParams = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);  
        marginParams.setMargins(gap/4, gap/4, gap/4, gap/4);
            
        layoutParams = new RelativeLayout.LayoutParams(marginParams);  
        container.setLayoutParams(layoutParams);
        addView(container);


        //=========================标题设置==========================
        titleText = new TextView(this.context);
        // Id 20001 is what the scroll view's BELOW rule points at.
        titleText.setId(20001);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(15);
        // At most two lines, so a long title cannot grow the strip and squeeze the scroll area
        // below it.
        titleText.setMaxLines(2);
        // Same blue as the enabled state in createButtonBackground.
        titleText.setBackgroundColor(Color.rgb(0, 176, 232));
        titleText.setPadding(unit*2,unit,unit,unit);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(layoutParams);
        container.addView(titleText);
        
        
        //============================底部导航容器==============================
        RelativeLayout bottomLayout = new RelativeLayout(this.context);
        // Id 20002 anchors the scroll view's ABOVE rule, and ALIGN_PARENT_BOTTOM pins the bar to
        // the panel's bottom edge.
        bottomLayout.setId(20002);
        bottomLayout.setBackgroundColor(Color.rgb(196, 194, 194));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);           
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Side padding is three units, about 15dp. Vertical padding comes from a separate 7dp
        // conversion rather than a multiple of unit.
        bottomLayout.setPadding(unit*3,AppUtils.dipToPx(context,7),unit*3,AppUtils.dipToPx(context,7));
        bottomLayout.setLayoutParams(layoutParams);
        


        shareLayout = new LinearLayout(this.context);
        // Id 20027 is named by the install label's RIGHT_OF rule, so the label starts where this
        // block ends.
        shareLayout.setId(20027);
        shareLayout.setOrientation(LinearLayout.VERTICAL);
        shareLayout.setGravity(Gravity.CENTER);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // In a RelativeLayout, an anchor's right margin counts for a RIGHT_OF sibling, so these
        // four units, about 20dp, separate the share block from the install label.
        layoutParams.rightMargin = unit*4;
        shareLayout.setLayoutParams(layoutParams);

        // Bar icons are five units square, about 25dp, with the text label stacked under each one.
        linearParams = new LinearLayout.LayoutParams(unit*5, unit*5);
        ImageView shareIcon = new ImageView(this.context);
        shareIcon.setId(20005);
        shareIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034126));
        shareIcon.setLayoutParams(linearParams);
        shareLayout.addView(shareIcon);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView shareText = new TextView(this.context);
        shareText.setTextSize(14);
        shareText.setTextColor(Color.rgb(138, 137, 137));
        shareText.setText("分享");
        shareText.setLayoutParams(linearParams);  
        shareLayout.addView(shareText);

        bottomLayout.addView(shareLayout);
        
        
        //==========更多================
        moreLayout = new LinearLayout(this.context);
        // Id 20028 is named by the install label's LEFT_OF rule. The more block mirrors the share
        // block on the right, and its leftMargin keeps the same four-unit separation.
        moreLayout.setId(20028);
        moreLayout.setOrientation(LinearLayout.VERTICAL);
        moreLayout.setGravity(Gravity.CENTER);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);   
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = unit*4;
        moreLayout.setLayoutParams(layoutParams);

        linearParams = new LinearLayout.LayoutParams(unit*5, unit*5);
        ImageView moreIcon = new ImageView(this.context);
        moreIcon.setId(20003);
        moreIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034119));
        moreIcon.setLayoutParams(linearParams);
        moreLayout.addView(moreIcon);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView moreText = new TextView(this.context);
        moreText.setTextSize(14);
        moreText.setTextColor(Color.rgb(138, 137, 137));
        moreText.setText("更多");
        moreText.setLayoutParams(linearParams);  
        moreLayout.addView(moreText);

        bottomLayout.addView(moreLayout);
        
        
        //==========马上安装===========
        installText = new TextView(this.context);
        installText.setId(20004);
        installText.setTextSize(20);
        installText.setTextColor(Color.WHITE);
        installText.setText("马上安装");
        installText.setGravity(Gravity.CENTER);
        installText.getPaint().setFakeBoldText(true);//设置字体加粗
        // Each call returns a new drawable, so this label and downloadButton keep their pressed
        // states apart.
        installText.setBackgroundDrawable(createButtonBackground());
        // With both RIGHT_OF share and LEFT_OF more set, the label spans exactly the space between
        // the two side blocks despite MATCH_PARENT. Its height is nine units, about 45dp.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, unit*9);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 20027);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 20028);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        installText.setLayoutParams(layoutParams);
        bottomLayout.addView(installText);

        container.addView(bottomLayout);

        //-----------ScrollView开始--------------      
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setId(20006);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // BELOW the title and ABOVE the bottom bar, so the scroll area fills only the space
        // between the two fixed bars.
        layoutParams.addRule(RelativeLayout.BELOW, 20001);
        layoutParams.addRule(RelativeLayout.ABOVE, 20002);  
        scrollView.setLayoutParams(layoutParams);
        // No fading edges and no scrollbars, so nothing is drawn over the content edges while
        // scrolling.
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);
        
        LinearLayout scrollContainer = new LinearLayout(this.context);
        scrollContainer.setId(20007);
        scrollContainer.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // gap padding on every side. The screenshot width below accounts for this inset.
        scrollContainer.setPadding(gap, gap, gap, gap);
        scrollContainer.setLayoutParams(layoutParams);
        
        RelativeLayout headLayout = new RelativeLayout(this.context);
        headLayout.setId(20008);
        headLayout.setPadding(0, unit,unit,unit);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);            
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headLayout.setLayoutParams(layoutParams);
        
        iconView = new ImageView(this.context);
        iconView.setId(20009);
        // Twelve units square, on the header's left edge.
        layoutParams = new RelativeLayout.LayoutParams(unit*12, unit*12);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconView.setLayoutParams(layoutParams);
        headLayout.addView(iconView);

        LinearLayout appInfoContainer = new LinearLayout(this.context);
        appInfoContainer.setOrientation(LinearLayout.VERTICAL);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);               
        layoutParams.leftMargin = gap;
        // RIGHT_OF the icon (20009) plus a gap margin places the name, size and version column
        // beside the icon.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 20009);
        appInfoContainer.setLayoutParams(layoutParams);
        
        nameText = new TextView(this.context);
        nameText.setId(20010);
        nameText.setTextColor(Color.BLACK);
        nameText.setTextSize(16);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameText.setLayoutParams(linearParams);
        appInfoContainer.addView(nameText);

        sizeText = new TextView(this.context);
        sizeText.setId(20011);
        sizeText.setTextColor(Color.rgb(101, 101, 101));
        sizeText.setTextSize(14);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = AppUtils.dipToPx(context,3);
        sizeText.setLayoutParams(linearParams);
        appInfoContainer.addView(sizeText);

        versionText = new TextView(this.context);
        versionText.setId(20012);
        versionText.setTextColor(Color.rgb(101, 101, 101));
        versionText.setTextSize(14);
        linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        versionText.setLayoutParams(linearParams); 
        appInfoContainer.addView(versionText);

        headLayout.addView(appInfoContainer);

        downloadButton = new Button(this.context);
        downloadButton.setId(20013);
        downloadButton.setText("免费下载");
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setTextSize(18);
        downloadButton.setBackgroundDrawable(createButtonBackground());
        // Width is WRAP_CONTENT, so these five-unit side paddings set how far the button extends
        // around its text.
        downloadButton.setPadding(unit*5, 0,unit*5 ,0);
        // Fixed height of five gaps, about 40dp. Zero vertical padding lets the text center in
        // that height.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, gap*5);
        layoutParams.rightMargin = unit*2;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        
        downloadButton.setLayoutParams(layoutParams);
        headLayout.addView(downloadButton);
           
        scrollContainer.addView(headLayout);
        
        //----------分隔符----------
        scrollContainer.addView(createDivider());
        
      //-----------screenshot容器-------------
        int padding_scale = AppUtils.dipToPx(context,3);
        LinearLayout screenLayout = new LinearLayout(context);  
        screenLayout.setId(20014); 
        screenLayout.setOrientation(LinearLayout.HORIZONTAL);  
        screenLayout.setPadding(padding_scale, padding_scale, padding_scale, padding_scale);
        
        screenLayout.setBackgroundColor(Color.rgb(236, 236, 236)); 
        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearParams.topMargin = gap;
        linearParams.bottomMargin = unit*2;
        screenLayout.setLayoutParams(linearParams); 
        screenLayout.setGravity(Gravity.FILL_HORIZONTAL);
        
        
        // Each cell gets half of the screen width minus 32dp. The 32dp matches the horizontal
        // insets: about 2dp outer margin plus 8dp scroll padding per side (20dp), then the strip's
        // 3dp padding per side plus the two 3dp cell margins (12dp). For a 360dp screen that gives
        // (360 - 32) / 2 = 164dp per cell.
        int width = AppUtils.dipToPx(context, AppUtils.getScreenWidthDp(context) - 32)/2;
        // Height is width / 0.6, a 3:5 portrait cell; a 300px-wide cell is 500px tall.
        int height = (int)(width/0.6F);
        
        
        //----截图 1----
        RelativeLayout firstCell = new RelativeLayout(context);
        linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.rightMargin = padding_scale;
        // The white cell shows its centered loading text until an image is set on firstScreenshot.
        // That view is added after the text, so it draws on top and covers it once it has content.
        firstCell.setBackgroundColor(Color.WHITE);
        firstCell.setLayoutParams(linearParams);
        
        TextView firstPlaceholder = new TextView(this.context);
        firstPlaceholder.setTextSize(19);
        firstPlaceholder.setTextColor(Color.GRAY);
        firstPlaceholder.setText("正在载入…");
        
        
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        firstPlaceholder.setLayoutParams(layoutParams);
        
        firstCell.addView(firstPlaceholder);
        firstScreenshot = new ImageView(context);
        firstScreenshot.setId(20015);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        firstScreenshot.setLayoutParams(layoutParams);
        firstCell.addView(firstScreenshot);
        
        screenLayout.addView(firstCell);
        
        //----截图 2-----
        
        RelativeLayout secondCell = new RelativeLayout(context);
        
        linearParams = new LinearLayout.LayoutParams(width, height);
        linearParams.leftMargin = padding_scale;
        secondCell.setBackgroundColor(Color.WHITE);
        secondCell.setLayoutParams(linearParams);
        
        TextView secondPlaceholder = new TextView(this.context);
        secondPlaceholder.setTextSize(19);
        secondPlaceholder.setTextColor(Color.GRAY);
        secondPlaceholder.setText("正在载入…");
        

        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondPlaceholder.setLayoutParams(layoutParams);
        
        secondCell.addView(secondPlaceholder);
        
        
        secondScreenshot = new ImageView(context);
        secondScreenshot.setId(20016);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        secondScreenshot.setLayoutParams(layoutParams);
        // Added after the placeholder text, so a loaded image covers it, as in the first cell.
        secondCell.addView(secondScreenshot);
        
        screenLayout.addView(secondCell);


        scrollContainer.addView(screenLayout);
        
        
        //----------安全标识----------------
        int safeIconDimen = unit*4;
        
        LinearLayout protectContainer = new LinearLayout(this.context);
        protectContainer.setOrientation(LinearLayout.HORIZONTAL);
        protectContainer.setGravity(Gravity.CENTER); 
        protectContainer.setPadding(0,0,0,unit*2);

        linearParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        protectContainer.setLayoutParams(linearParams);

        // This single params object is shared by all three badge icons. That works only while they
        // need identical size and margins, since changing it changes all three.
        linearParams = new LinearLayout.LayoutParams(safeIconDimen, safeIconDimen);
        linearParams.setMargins(gap, 0, gap, 0);
        ImageView safeIcon = new ImageView(this.context);
        safeIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034125));
        safeIcon.setLayoutParams(linearParams);
        protectContainer.addView(safeIcon);

        TextView safeText = new TextView(this.context);
        safeText.setTextSize(14);
        safeText.setTextColor(Color.rgb(138, 137, 137));
        safeText.setText("安全");
        // The badge labels get no params, so the horizontal LinearLayout's default wrap-content
        // params apply.
        protectContainer.addView(safeText);


        ImageView adIcon = new ImageView(this.context);
        adIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034120));
        adIcon.setLayoutParams(linearParams);
        protectContainer.addView(adIcon);

        TextView adText = new TextView(this.context);
        adText.setTextSize(14);
        adText.setTextColor(Color.rgb(138, 137, 137));
        adText.setText("无广告");
        protectContainer.addView(adText);

        ImageView originalIcon = new ImageView(this.context);
        originalIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034121));
        originalIcon.setLayoutParams(linearParams);
        protectContainer.addView(originalIcon);

        TextView originalText = new TextView(this.context);
        originalText.setTextSize(14);
        originalText.setTextColor(Color.rgb(138, 137, 137));
        originalText.setText("官方版本");
        protectContainer.addView(originalText);
        
        
        scrollContainer.addView(protectContainer);
        
        //----------分隔符----------
        scrollContainer.addView(createDivider());
        
        RelativeLayout summaryLayout = new RelativeLayout(context);
        summaryLayout.setId(20017);
        summaryLayout.setPadding(0,gap, 0, gap); 
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        summaryLayout.setLayoutParams(layoutParams);
        
        introLabel = new TextView(context);
        // Id 20018 is the anchor for descriptionText's BELOW rule.
        introLabel.setId(20018);
        introLabel.setTextColor(Color.BLACK);
        introLabel.setTextSize(17);
        introLabel.setText("软件介绍：");
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);        
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        introLabel.setLayoutParams(layoutParams);
        summaryLayout.addView(introLabel);

        descriptionText= new TextView(context);
        descriptionText.setId(20020);
        descriptionText.setTextColor(Color.rgb(138, 137, 137));
        descriptionText.setTextSize(15);
        descriptionText.setTextScaleX(1);
        // Adds 5px to each line and then multiplies the spacing by 1.2, which also enlarges the
        // fixed three-line height set next.
        descriptionText.setLineSpacing(5, 1.2f);
        // Exactly three lines tall whatever the text length, so the arrow below it keeps its
        // position.
        descriptionText.setLines(3);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, 20018);
        // A raw 2px, not converted from dp, unlike most sizes here.
        layoutParams.leftMargin = 2;
        descriptionText.setLayoutParams(layoutParams);
        summaryLayout.addView(descriptionText);

        arrowView = new ImageView(context);
        arrowView.setId(20019);
        arrowView.setImageBitmap(EmbeddedBitmaps.loadImage(2131034122));        
        layoutParams = new RelativeLayout.LayoutParams(
        		AppUtils.dipToPx(context, 18),
        		AppUtils.dipToPx(context, 18)
        	);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Below the description (20020) and right-aligned, 18dp square.
        layoutParams.addRule(RelativeLayout.BELOW, 20020);
        arrowView.setLayoutParams(layoutParams);
        summaryLayout.addView(arrowView);
        
        scrollContainer.addView(summaryLayout);
        
        
        relatedLayout = new RelativeLayout(context);
        relatedLayout.setPadding(0, 0, 0, gap);
        relatedLayout.setId(20021);
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relatedLayout.setLayoutParams(layoutParams);
        
        // Inline divider with the same color and height as createDivider, pinned to the header's
        // top. relatedTips and relatedIcon have no vertical rule, so they also sit at the top and
        // rely on their gap top margin to clear it.
        TextView view_divider = new TextView(this.context);
        view_divider.setBackgroundColor(Color.rgb(232, 233, 233));
        
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        view_divider.setLayoutParams(dividerParams);
        relatedLayout.addView(view_divider);
        
        
        TextView relatedTips = new TextView(this.context);
        relatedTips.setId(20022);
        relatedTips.setTextColor(Color.rgb(101, 101, 101));
        relatedTips.setTextSize(17);
        relatedTips.setText("下载了此应用的用户还下载了：");
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = gap;
        relatedTips.setLayoutParams(layoutParams);
        relatedLayout.addView(relatedTips);
        
        relatedIcon = new ImageView(this.context);
        relatedIcon.setId(20023);
        relatedIcon.setImageBitmap(EmbeddedBitmaps.loadImage(2131034124));
        layoutParams = new RelativeLayout.LayoutParams(unit*4, unit*4);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = gap;
        relatedIcon.setLayoutParams(layoutParams);
        relatedLayout.addView(relatedIcon);
        
        
        
        scrollContainer.addView(relatedLayout);
        
                
        
        //加载GridView
        
        
        gridContainer = new RelativeLayout(this.context);
        gridContainer.setId(20024);
        gridContainer.setPadding(0, 0, 1, 0);
        // Fixed height of 24 units plus 3px. The 3px equal the grid's 1px top and bottom padding
        // plus one 1px spacing between two rows.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 3 + unit*24);        
        gridContainer.setLayoutParams(layoutParams);
        
        gridView = new SquareGridView(this.context);
        gridView.setId(20025);
        gridView.setPadding(1, 1, 1, 1);
        // The grey background fills the 1px padding and the 1px gaps between cells.
        gridView.setBackgroundColor(Color.rgb(232, 233, 233));
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setFadingEdgeLength(0);
        // Hidden at first; progressBar, centered in the same container, is what shows until the
        // grid is made visible.
        gridView.setVisibility(View.GONE);        
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        // Transparent selector, so a touched cell gets no highlight drawn over it.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Two columns stretched to share the full width equally.
        gridView.setNumColumns(2);        
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);    
        gridView.setLayoutParams(layoutParams);
        gridContainer.addView(gridView);
        
        
        //添加进度条
        
        progressBar = new ProgressBar(this.context);
        progressBar.setId(20026);    
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        progressBar.setLayoutParams(layoutParams);
        gridContainer.addView(progressBar);  
        
        
        
        scrollContainer.addView(gridContainer);
        
        // ScrollView accepts a single direct child, so every section goes into scrollContainer
        // first.
        scrollView.addView(scrollContainer);
        //-----------ScrollView结束--------------
        
        // container also holds the title and bottom bar, so the scroll view is a sibling they can
        // anchor to.
        container.addView(scrollView);
    }
    

    
    private View createDivider(){
        // Each call returns a new full-width grey bar 2px tall. It overwrites the shared
        // layoutParams field, so that field's earlier value is gone after the call.
        TextView divider = new TextView(this.context);
        divider.setBackgroundColor(Color.rgb(232, 233, 233));
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
        divider.setLayoutParams(layoutParams);
        return divider;
    }
    
    /**
     * 创建按钮的按下/默认状态背景
     * @return StateListDrawable
     */
    private static StateListDrawable createButtonBackground() {
        // StateListDrawable uses the first entry whose states all match. The pressed-and-enabled
        // lighter blue must therefore come first, or the enabled-only entry would also catch
        // presses. A disabled view matches neither entry and gets no color.
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed,
                android.R.attr.state_enabled }, new ColorDrawable(Color.rgb(0, 200, 236)));
        background.addState(new int[] { android.R.attr.state_enabled },
                new ColorDrawable(Color.rgb(0, 176, 232)));
        return background;
      }

    /**
     * GONE removes both from layout entirely, so the scroll content ends after the description
     * section.
     */
    public final void hideRelated() {
        this.relatedLayout.setVisibility(View.GONE);
        this.gridContainer.setVisibility(View.GONE);
    }
    
    /**
     * Above 1024, size is divided by 1024 and cut to two decimals, truncated rather than rounded,
     * with an M suffix; 1024 and below print as they are with K. Example: 2000 gives 1.953125,
     * times 100 is 195.3, cast to 195, over 100 is 1.95, so the text ends in 1.95M. An input of
     * 2048 gives 2.0M, since the float prints one decimal.
     */
    public final void setSize(int size) {
        String str = "大小：";
        if (size > 1024) {
            str = str + (int) ((size / 1024f) * 100) / 100f + "M";
        } else {
            str = str + size + "K";
        }
        this.sizeText.setText(str);
    }

    public final void setName(String name) {
        this.nameText.setText(name);
    }

    public final void setVersion(String version) {
        // String concatenation turns a null version into the text null after the prefix.
        this.versionText.setText("版本：" + version);
    }

    public final void setTitle(String title) {
        this.titleText.setText(title);
    }

    public final void setDescription(String description) {
        this.descriptionText.setText(description);
    }

}
