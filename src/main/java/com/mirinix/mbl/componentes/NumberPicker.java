/*
 * A vertical widget that picks an integer between minValue and maxValue: an up button, a small
 * grey neighbour label, the current value between two thin dividers, the other neighbour and a
 * down button. The constructor builds and stacks these views, then fills them through setValue.
 * Clicks go through onClick, which steps the value within the bounds and passes it back to
 * setValue, the one place that refreshes the labels and enables or disables the buttons.
 */
package com.mirinix.mbl.componentes;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinix.mbl.R;

/**
 * Componente NumberPicker.
 */
 
public class NumberPicker extends LinearLayout implements View.OnClickListener{
 
   /**
    * Valor atual
    */
   private int value = 0;
   
   /**
    * Valor mínimo
    */
   private int minValue = 0;
   
   /**
    * Valor máximo
    */
   private int maxValue = 9;
 
   /**
    * Tamanho da fonte dos numerais
    */
   private float textSize = 40f;
   
   /**
    * Cor do números
    */
   private int textColor = Color.parseColor("#000000");
   
   /**
    * Built once in the constructor and reused; setValue rewrites their text on every change.
    */
   private TextView tvBottom;
   private TextView tvValue;
   private TextView tvTop; 
   private Button btnUp;
   private Button btnDown;
 
   public NumberPicker(Context context){
      this(context, null);
   }
 
   public NumberPicker(Context context, AttributeSet attrs){
      super(context, attrs);
 
      this.setOrientation(VERTICAL); 
 
      this.btnUp = new Button(context);
      this.btnUp.setBackgroundResource(R.drawable.ic_seta_cima);
      this.btnUp.setOnClickListener(this);
 
      this.btnDown = new Button(context);
      this.btnDown.setBackgroundResource(R.drawable.ic_seta_baixo);
      this.btnDown.setOnClickListener(this);
 
      this.tvTop = new TextView(context);
      // Created while textSize still holds its default 40, so the side labels start at 20; a later
      // setTextSize call resizes all three labels.
      this.tvTop.setTextSize(this.getTextSize()-20);      
      this.tvTop.setTextColor(Color.GRAY);
      this.tvTop.setPadding(0, 5, 0, 5);
 
      this.tvValue = new TextView(context);
      this.tvValue.setTextSize(this.getTextSize());      
      this.tvValue.setTextColor(this.getTextColor());
      this.tvValue.setPadding(0, 10, 0, 10);
 
      this.tvBottom = new TextView(context);
      this.tvBottom.setTextSize(this.getTextSize()-20);      
      this.tvBottom.setTextColor(Color.GRAY);
      this.tvBottom.setPadding(0, 5, 0, 5);
 
      // Must run after the three labels and both buttons exist, because setValue writes to all of
      // them; with the default bounds 0..9 it disables btnDown and leaves the top label empty.
      this.setValue(0);
 
      LayoutParams lpLabels = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
      lpLabels.gravity = Gravity.CENTER_HORIZONTAL;
 
      LayoutParams lpDivider = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1);
      lpDivider.gravity = Gravity.CENTER_HORIZONTAL;
 
      View topDivider = new View(context);
      topDivider.setBackgroundColor(this.getTextColor());
 
      View bottomDivider = new View(context);
      bottomDivider.setBackgroundColor(this.getTextColor());
 
      // Child order gives the top-to-bottom layout: up button, tvTop, divider, tvValue, divider,
      // tvBottom, down button.
      this.addView(this.btnUp, lpLabels);
      this.addView(this.tvTop, lpLabels);
      this.addView(topDivider, lpDivider);
      this.addView(this.tvValue, lpLabels);
      this.addView(bottomDivider, lpDivider);
      this.addView(this.tvBottom, lpLabels);
      this.addView(this.btnDown, lpLabels);
 
   }
 
   /*
    * Controla o valor atual
    */
   
   public int getValue() {
      return this.value;
   }
 
   /**
    * Stores the value unclamped and derives everything else from it. With bounds 0..9, value 9
    * empties tvBottom and disables btnUp while tvTop shows 8; value 4 shows 3 and 5 with both
    * buttons enabled. Only exact equality with a bound disables a button.
    */
   public void setValue(int value) {
      this.value = value;
 
      if(value == getMaxValue()){
         this.tvBottom.setText("");
         this.btnUp.setEnabled(false);
      } else {
         this.tvBottom.setText(String.valueOf(value + 1));
         this.btnUp.setEnabled(true);
      }
 
      this.tvValue.setText(String.valueOf(value));
 
      if(value == getMinValue()){
         this.tvTop.setText("");
         this.btnDown.setEnabled(false);
      } else {
         this.tvTop.setText(String.valueOf(value - 1));
         this.btnDown.setEnabled(true);
      }
 
   }
 
   /**
    * Controla o valor mínimo
    * @return Valor mínimo
    */
   public int getMinValue() {
      return minValue;
   }
 
   /**
    * Only stores the bound; the labels and button states pick it up on the next setValue call, as
    * does setMaxValue.
    */
   public void setMinValue(int minValue) {
      this.minValue = minValue;
   }
 
   /**
    * @return Valor máximo
    */
   
   public int getMaxValue() {
      return maxValue;
   }
 
   public void setMaxValue(int maxValue) {
      this.maxValue = maxValue;
   }
 
   /**
    * @return Tamanho da fonte de texto 
    */
   public float getTextSize() {
      return textSize;
   }
 
   /**
    * Side labels stay 20 smaller than the centre one, so 30 gives 10 for tvTop and tvBottom.
    */
   public void setTextSize(float textSize) {
      this.textSize = textSize;
      this.tvTop.setTextSize(textSize-20);
      this.tvValue.setTextSize(textSize);
      this.tvBottom.setTextSize(textSize-20);
   }
 
   /**
    * 
    * @return Cor do texto
    */
   
   public int getTextColor() {
      return textColor;
   }
 
   /**
    * Only the centre label is recoloured; the side labels stay grey and the dividers keep the
    * colour read in the constructor.
    */
   public void setTextColor(int textColor) {
      this.textColor = textColor;
      this.tvValue.setTextColor(textColor);
   }
 
   /*
    * Recebe o Click do botão
    * 
    * @see android.view.View.OnClickListener#onClick(android.view.View)
    */
   @Override
   public void onClick(View v) {
      
      // Starts from the stored value and moves only inside the bounds: with max 9 and value 9,
      // btnUp yields 9 again.
      int currentValue = this.getValue();
 
      if(v == btnUp){
         if(currentValue < getMaxValue()){
            currentValue++;
         }
      }
 
      if(v == btnDown){
         if(currentValue > getMinValue()){
            currentValue--;
         }
      }
 
      // Runs for every click, changed or not, so labels and button states are recomputed here.
      this.setValue(currentValue);
 
   }
 
}
