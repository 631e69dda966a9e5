/*
 * Builds a promo dialog that offers a few other apps, chosen at random by weight, each with a
 * label, an icon and a "Yes!" button that opens that app's store page. The constructor hides the
 * entry whose name matches the running app and loads every entry into a weighted picker. Each call
 * to show rebuilds the rows through chooseItems before the dialog appears. A "Yes!" click logs the
 * pick and hides the dialog; "No" logs and exits the app, and "Back" or the back keys only hide
 * it.
 */
package com.zalnobex.preschoolgames.model;

import com.zalnobex.preschoolgames.IActivityRequestHandler;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.TreeMap;

public class DialogPromo extends Dialog {


    List<PromoItem> promoItems =  Arrays.asList( new PromoItem("Learn To Read 2", "promo_kltr2_icon128x128", 10),
                                                new PromoItem("Animals 3D", "promo_animals3d_icon128x128", 9),
                                                new PromoItem("Color Mixing Fun", "promo_cmf_icon128x128", 8),
                                                new PromoItem("Animal Piano", "promo_piano_icon128x128", 8),
                                                new PromoItem("Seasons And Months", "promo_sam_icon128x128", 8),
                                                new PromoItem("Sea Evolution", "promo_sea_evolution_icon128x128", 2) ,
                                                new PromoItem("Kids Maze Game", "promo_kids_maze_icon128x128", 6),
                                                new PromoItem("Kids Coloring Book", "promo_coloring_book_icon128x128", 6),
                                                new PromoItem("Kids Memory Game", "promo_kids_memory_game_icon128x128", 6),
                                                new PromoItem("Kids Easter Game", "promo_easter_puzzle_game_icon_128x128", 1),
                                                new PromoItem("Kids Jigsaw Game", "promo_kids_jigsaw_game_icon128x128", 7),
                                                new PromoItem("Kids Summer Game", "promo_summer_puzzle_icon_128x128", 1),
                                                new PromoItem("Kids Halloween Game", "promo_halloween_puzzle_icon128x128", 1),
                                                new PromoItem("Kids Puzzle Game", "promo_kids_puzzle_game_icon128x128", 2),
                                                new PromoItem("Kids Christmas Game", "promo_christmas_icon128x128", 1),
                                                 new PromoItem("Learn To Write", "promo_learn_to_write_icon128x128", 4),
                                                 new PromoItem("Telling Time", "promo_tellingtime_icon128x128", 4),
                                                 new PromoItem("Learn To Read", "promo_learn_to_read_icon128x128", 3),
                                                 new PromoItem("Hangman", "promo_hangman_icon128x128", 1),
                                                 new PromoItem("Toddler World", "promo_toddlerworld_icon128x128", 3),
                                                 new PromoItem("Preschool Games", "promo_preschool_games128x128", 3));

    /**
     * Rows hold numPerRow entries; chooseItems can raise both numItems and the button width for
     * large screens, and the raised values stay for later calls.
     */
    private int numItems = 4;
    private int numPerRow = 2;
    public boolean closeOnBackPress = true;

    private Skin skin;
    Stage stage;
    private IActivityRequestHandler handler;
    Table contentTable;
    private Map<String, String> map;
    private RandomCollection<PromoItem> randomItems;
    private Map<String, String> chosenItems;

    public DialogPromo(Skin skin, Stage stage, IActivityRequestHandler handler, String appName, boolean closeOnBackPress){
        super("Checkout another free learning app?", skin, "promo");
        this.skin = skin;
        this.stage = stage;
        this.handler = handler;
        pad(60, 30, 30, 50);

        // init must run before filterList and the picker setup because it packs and positions the
        // dialog while the content table is still empty.
        contentTable = getContentTable();

        init();
        filterList(appName);

        map = new HashMap<String, String>();
        // Disabled entries still go into the picker; chooseItems skips them when they are drawn.
        randomItems = new RandomCollection<PromoItem>();
        for(PromoItem item: promoItems){
            randomItems.add(item.weight, item);
        }
        chosenItems = new HashMap<String, String>();
        setVisible(false);

        this.closeOnBackPress = closeOnBackPress;
        // Both the desktop escape key and the device back key send the "back" result, which result
        // turns into hide.
        if( closeOnBackPress) {
            key(Input.Keys.ESCAPE, "back");
            key(Input.Keys.BACK, "back");
        }

    }

    public DialogPromo(Skin skin, Stage stage, IActivityRequestHandler handler, String appName){
        this(skin, stage, handler, appName, true);
    }

    /**
     * One listener serves every "Yes!" button; it knows which app was picked only from the
     * button's name, set to the entry name in chooseItems.
     */
    ClickListener btnListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {

            TextButton btn = (TextButton)event.getListenerActor();

            handler.showStore( btn.getName());

            //track stat
            map.clear();
            map.put("App Name", btn.getName());
            handler.flurry("Dialog Promo - Yes", map);

            hide();
        }
    };

    /**
     * Rebuilds the offer rows from scratch each time, with the count and sizes set by the screen
     * size. Each row cell group is label, 96-unit icon, then button, so with two per row a row
     * holds six cells.
     */
    public void chooseItems(){

        contentTable.clear();
        int btnWidth = 60;
        int rightPadding = 4;
        // Screens up to 800 wide get four entries; wider screens taller than 600 get six with
        // 100-wide buttons; other sizes keep the field values.
        if(Gdx.graphics.getWidth() <= 800) {
            numItems = 4;
        }
        else if(Gdx.graphics.getHeight() > 600){
            numPerRow = 2;
            numItems = 6;
            btnWidth = 100;
            rightPadding = 20;
        }

        chosenItems.clear();
        int i = 0;
        // Draws with replacement and only counts usable, unseen names, so i advances once per
        // accepted entry; the size bound caps i at the list length.
        while(i<numItems && i<promoItems.size()){
            PromoItem item = randomItems.next();
            if( !chosenItems.containsKey(item.name) && item.use ) {
                chosenItems.put(item.name, item.name);
                // Spaces become line breaks, so "Kids Maze Game" shows on three lines and keeps
                // the label column narrow.
                contentTable.add(new Label(item.name.replace(" ", "\n"), skin, "promo")).pad(1, 1, 1, 1);
                Image image = new Image(skin.getDrawable(item.imageName));
                contentTable.add(image).size(96);
                TextButton tb = new TextButton("Yes!", skin, "promo");
                tb.setName(item.name);
                tb.addListener(btnListener);
                contentTable.add(tb).size(btnWidth, 64).padRight(rightPadding);
                i++;
                // After the second and fourth accepted entries (i = 2, 4) the table starts a new
                // row.
                if( i % numPerRow == 0 ){
                    contentTable.row().expandX();
                }
            }

        }

        // The footer buttons are built only on the first call; later calls reuse them, as
        // contentTable.clear does not touch the button table.
        if( getButtonTable().getChildren().size == 0 ){
            button("No", "no", skin.get("promo", TextButton.TextButtonStyle.class));
            button("Back", "back", skin.get("promo", TextButton.TextButtonStyle.class));
            getButtonTable().setSize(120, 50);
            getButtonTable().pad(3);
        }


    }

    /**
     * Every footer button gets a fixed 90 x 54 cell; setObject ties the button to the value that
     * result receives when it is clicked.
     */
    @Override
    public Dialog button(String text, Object object, TextButton.TextButtonStyle buttonStyle) {
        TextButton button = new TextButton(text, buttonStyle);
        getButtonTable().add(button).size(90, 54);

        setObject(button, object);
        return this;
    }


    @Override
    protected void result(Object object) {
        super.result(object);
        if( object == "no" )
            handler.flurry("Promo Dialog - No", null);
        if( object == "no" )
            Gdx.app.exit();
        if( object == "back" )
            hide();
    }

    /**
     * Turns off every entry whose name equals the given app name, so the running app never offers
     * itself.
     */
    private void filterList(String name){
        for(PromoItem item: promoItems){
            if( item.name.equals(name) ){
                item.use = false;
            }
        }
    }

    private void init(){
        debug();
        setKeepWithinStage(false);
        pack();
        setZIndex(100);
        // setKeepWithinStage(false) lets the dialog start at y = 1000, above the view; from there
        // it swings to the stage center over one second while its alpha fades in from 0.3.
        setPosition((stage.getWidth() - getWidth()) / 2.0f, 1000);
        getColor().a = 0.3f;
        addAction(Actions.parallel(Actions.moveTo((stage.getWidth() - getWidth()) / 2, (stage.getHeight() - getHeight()) / 2, 1, Interpolation.swing), Actions.fadeIn(1)));
        setName("PromoDialog");
    }


    @Override
    public Dialog show(Stage stage){
        // Visibility is set and the rows rebuilt before super.show so the dialog appears with new
        // entries.
        setVisible(true);
        chooseItems();
        return super.show(stage);
    }

    @Override
    public void hide(){
        super.hide();
        setVisible(false);
    }

    /**
     * Weighted picker: each add stores an entry under the running total of weights, and next picks
     * the first key at or above a uniform value in [0, total).
     */
    public class RandomCollection<E> {
        private final NavigableMap<Double, E> map = new TreeMap<Double, E>();
        private double total = 0;
        List<E> list = null;

        private final Random random;

        public RandomCollection(Random random) {
            this.random = random;
        }

        public RandomCollection() {
            this(new Random());
        }

        /**
         * Weights of zero or below are dropped. With weights 10 and 9 the keys are 10 and 19; a
         * draw of 12 lands on key 19 and returns the second entry.
         */
        public void add(double weight, E result) {
            if (weight <= 0) return;
            total += weight;
            map.put(total, result);
        }

        /**
         * At least one entry must have been added, since an empty map has no ceiling entry.
         */
        public E next() {
            double value = random.nextDouble() * total;
            return map.ceilingEntry(value).getValue();
        }

        public List<E> next(int num){
            if (list == null ){
                list = new ArrayList<E>();
            }


            return list;
        }
    }

}
