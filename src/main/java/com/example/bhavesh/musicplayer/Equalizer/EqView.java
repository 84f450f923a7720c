/*
 * Custom knob view that draws a circular dial and turns drags around its center into a level that
 * touch keeps between 1 and maxProgress. The level is stored in progress with an offset of 2, so
 * the kept range is 3 to maxProgress + 2. setProgress adds the offset, and the listener receives
 * the value with it removed. onTouchEvent maps each touch to an angle step, updates progress and
 * invalidates. onDraw then paints either an arc or a ring of dots, two filled discs, the label and
 * an indicator line, and reports the level.
 */
package com.example.bhavesh.musicplayer.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EqView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private Paint linePaint;


    RectF arcBounds;

    private int outerFillColor = Color.parseColor("#222222");
    private int innerFillColor = Color.parseColor("#000000");
    private int lineColor = Color.parseColor("#b71c1c");

    private int trackColor = Color.parseColor("#111111");

    private float progressStrokeWidth = 20;
    private float trackStrokeWidth = 10;

    /**
     * A radius left at -1 is filled in from the view size by the first draw and then kept. radius
     * places the dots or the arc, and the other two size the filled outer and inner discs.
     */
    private float innerRadius = -1;
    private float outerRadius = -1;
    private float radius = -1;

    private String label = "Label";
    private int textSize = 20;
    private int textColor = Color.WHITE;

    /**
     * Holds the level plus 2, so the default 3 is level 1. It is a float because drags add step
     * differences to it directly.
     */
    private float progress = 3;
    /**
     * Angle step of the previous touch, from 0 to maxProgress + 4, counted clockwise from the
     * bottom of the dial. Each move compares its own step with it to get the change.
     */
    private float lastAngle = 0;

    private int maxProgress = 20; //angles are scaled by maxProgress + 5
    private int arcDegrees = -1;  //-1 picks the default of the mode in onDraw
    private float lineWidth = 7;

    private boolean arcMode = false; //true if simple arc(track and progress) mode is used instead of spokes

    private int progressColor = Color.parseColor("#b71c1c");

    /**
     * Written by each onDraw and read by onTouchEvent, so a touch uses the center of the latest
     * drawn frame, or 0,0 before the first draw.
     */
    private float centerX;
    private float centerY;

    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener{
        void onProgressChanged(int progress);
    }

    public EqView(Context context) {
        super(context);
        initPaints();
    }

    public EqView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public EqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**
     * Builds the paints from the field defaults. onDraw reapplies colors, widths and styles on
     * every frame because arc mode switches trackPaint between stroke and fill within one frame.
     */
    private void initPaints() {

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setFakeBoldText(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        trackPaint = new Paint();
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeWidth(trackStrokeWidth);
        trackPaint.setStyle(Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setTextAlign(Paint.Align.CENTER);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStyle(Style.FILL);

        linePaint = new Paint();
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);

        arcBounds = new RectF();
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fires on every draw, not only when the level changes, with the stored value minus the
        // offset of 2. The cast drops any fraction.
        if(listener != null)
            listener.onProgressChanged((int)(progress - 2));

        // The division is done on integers first, so a width of 321 gives a center of 160.
        centerX  = canvas.getWidth()/2;
        centerY = canvas.getHeight()/2;
        int diameter;

        try {
            if(arcMode){


                // Example: a 320 by 400 view gives centers 160 and 200 and diameter (int)(160 *
                // 0.90625) = 145. The first draw then sets innerRadius to about 106.3, outerRadius
                // to about 125.7 and radius to 145.
                diameter = (int) (Math.min(centerX, centerY) * 0.90625f);

                if (arcDegrees == -1) arcDegrees = 300;
                if (innerRadius == -1) innerRadius = diameter*0.73333335f;
                if (outerRadius == -1) outerRadius = diameter*0.8666667f;
                if (radius == -1) radius = diameter;

                trackPaint.setColor(trackColor);
                trackPaint.setStrokeWidth(trackStrokeWidth);
                // The styles are reset here because the discs drawn below switch trackPaint to
                // FILL.
                trackPaint.setStyle(Style.STROKE);

                progressPaint.setColor(progressColor);
                progressPaint.setStrokeWidth(progressStrokeWidth);
                progressPaint.setStyle(Style.STROKE);

                linePaint.setStrokeWidth(lineWidth);
                linePaint.setColor(lineColor);

                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);

                // Caps the filled part at the top level even if setProgress stored more.
                float ceiling = Math.min(progress, maxProgress + 2);

                //arc

                arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

                float arcOffset = 30;
                // Android arc angles run clockwise from 3 o'clock, so a start of 120 degrees is 30
                // degrees past the bottom. The progress arc sweeps arcDegrees / maxProgress per
                // level: with 300 and 20, level 1 fills 15 degrees and level 20 fills all 300.
                canvas.drawArc(arcBounds, arcOffset + 90, arcDegrees, false, trackPaint);
                canvas.drawArc(arcBounds, arcOffset + 90, (ceiling-2) * ((float) arcDegrees / maxProgress), false, progressPaint);

                //line
                float angle = arcOffset / 360f + (arcDegrees / 360f) * ( (progress - 2) / maxProgress );

                // The angle is a fraction of a turn counted clockwise from the bottom, which
                // matches the arc. Level 1 gives 30/360 + 300/360 * 1/20 of a turn, or 45 degrees
                // past the bottom, which is where the 15-degree progress arc ends. The line runs
                // from 0.4 to 0.6 of diameter out from the center.
                float startX = centerX + (float) (0.4f * diameter * Math.sin((1.0 - angle) * 2.0 * Math.PI)); //sin
                float startY = centerY + (float) (0.4f * diameter * Math.cos((1.0 - angle) * 2.0 * Math.PI)); //cos
                float endX = centerX + (float) (0.6f * diameter * Math.sin((1.0 - angle) * 2.0 * Math.PI)); //sin
                float endY = centerY + (float) (0.6f * diameter * Math.cos((1.0 - angle) * 2.0 * Math.PI)); //cos

                //outer circle
                trackPaint.setStyle(Style.FILL);
                trackPaint.setColor(outerFillColor);
                // Both discs have radii smaller than radius, so the arc stays visible around them.
                // The line is drawn last and lies on top of the inner disc.
                canvas.drawCircle(centerX, centerY, (float)outerRadius, trackPaint);

                //inner circle
                trackPaint.setColor(innerFillColor);
                canvas.drawCircle(centerX, centerY, (float)innerRadius, trackPaint);

                //text
                canvas.drawText(label, centerX , centerY + (float)(diameter*1.1), textPaint);

                //draw line
                canvas.drawLine(startX, startY, endX, endY, linePaint);

            }else{

                //find radii
                diameter  = (int) (Math.min(centerX, centerY) * 0.90625f);

                // Dot mode defaults to a wider 330-degree sweep.
                if (arcDegrees == -1) arcDegrees = 330;
                if (innerRadius == -1) innerRadius = diameter*0.73333335f;
                if (outerRadius == -1) outerRadius = diameter*0.8666667f;
                if (radius == -1) radius = diameter;

                trackPaint.setColor(trackColor);
                progressPaint.setColor(progressColor);
                linePaint.setStrokeWidth(lineWidth);
                linePaint.setColor(lineColor);
                textPaint.setColor(textColor);
                textPaint.setTextSize(textSize);

                //handle circles
                float floor = Math.max(3, progress);
                float ceiling = Math.min(progress, maxProgress + 2);
                // Track dots run from index floor(progress) up to maxProgress + 2, and progress
                // dots run from 3 up to the capped progress. With maxProgress 20 that gives 20
                // positions, indices 3 to 22. The dot at the current index is drawn by both loops,
                // and the larger progress dot, drawn later, covers it.
                for(int i=(int)floor; i< maxProgress+3; i++){
                    // Fraction of a turn clockwise from the bottom: 15 degrees plus arcDegrees
                    // spread over maxProgress + 5 steps. With 330 and 20, index 3 lands at 54.6
                    // degrees and index 22 at 305.4 degrees.
                    float tracerAngle = ( 15.0f /360.0f + ((float)arcDegrees/360.0f) * i/(maxProgress+5));

                    float x = centerX + (float) (radius * Math.sin((1.0 - tracerAngle) * 2.0 * Math.PI)); //sin
                    float y = centerY + (float) (radius * Math.cos((1.0 - tracerAngle) * 2.0 * Math.PI)); //cos

                    trackPaint.setColor(trackColor);
                    // Dot size shrinks as maxProgress grows and grows with arcDegrees. With the
                    // defaults a track dot has radius diameter/30 * 1 * 330/270, about 5.9 for a
                    // diameter of 145.
                    canvas.drawCircle(x, y, ((float) diameter/30) * (20f/(float)maxProgress) * (arcDegrees/270f), trackPaint);
                }
                for(int i=3; i<= ceiling; i++){
                    float tracerAngle = ( 15.0f /360.0f + ((float)arcDegrees/360.0f) * i/(maxProgress+5));

                    float x = centerX + (float) (radius * Math.sin((1.0 - tracerAngle) * 2.0 * Math.PI)); //sin
                    float y = centerY + (float) (radius * Math.cos((1.0 - tracerAngle) * 2.0 * Math.PI)); //cos


                    // Progress dots use radius/15, which is twice the track dot size while radius
                    // equals diameter.
                    canvas.drawCircle(x, y, ((float) radius/15) * (20f/(float)maxProgress) * (arcDegrees/270f), progressPaint);
                }

                //line
                float angle = 15.0f/360.0f + ((float)arcDegrees/360.0f) * progress/(maxProgress+5);

                // Uses the same angle formula as the dots, so the line points at dot index
                // progress. With the defaults, progress 3 gives 54.6 degrees past the bottom.
                float startX = centerX + (float) (0.4f * diameter * Math.sin((1.0 - angle) * 2.0 * Math.PI)); //sin
                float startY = centerY + (float) (0.4f * diameter * Math.cos((1.0 - angle) * 2.0 * Math.PI)); //cos
                float endX = centerX + (float) (0.6f * diameter * Math.sin((1.0 - angle) * 2.0 * Math.PI)); //sin
                float endY = centerY + (float) (0.6f * diameter * Math.cos((1.0 - angle) * 2.0 * Math.PI)); //cos

                //outer circle
                trackPaint.setColor(outerFillColor);
                canvas.drawCircle(centerX, centerY, (float)outerRadius, trackPaint);

                //inner circle
                trackPaint.setColor(innerFillColor);
                canvas.drawCircle(centerX, centerY, (float)innerRadius, trackPaint);

                //text
                canvas.drawText(label, centerX , centerY + (float)(diameter*1.1), textPaint);

                //draw line
                canvas.drawLine(startX, startY, endX, endY, linePaint);
            }
        } catch (Exception ignored) {
            //drawing errors are ignored
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Angle of the touch around the saved center. On screen y grows downward, so
                // positive angles turn clockwise from 3 o'clock.
                double radians = Math.atan2(event.getY() - centerY, event.getX() - centerX);

                lastAngle = (float) (radians * 180/Math.PI);

                //offset this value by 90
                lastAngle = lastAngle - 90;
                // After subtracting 90 the range is -270 to 90. Adding 360 to the negative values
                // gives 0 up to under 360, counted clockwise from the bottom like the drawn dial.
                if(lastAngle < 0) lastAngle = 360 + lastAngle;

                /* we added 5 to the max progress value whereas we are calculating with the progress radian = 360° and 2π
                so we need to convert angle to a value scaled at maxProgress
                 */
                lastAngle = (float) Math.floor(((lastAngle / 360.0f) * (maxProgress + 5)));

                // Touch-down only records the starting step, and progress waits for a move. With
                // maxProgress 20, a touch straight left of center gives 180 - 90 = 90 degrees, and
                // floor(90/360 * 25) = 6. A touch straight above gives 180 degrees, which is step
                // 12.
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                //convert double angle to float in degress
                double radians = Math.atan2(event.getY() - centerY, event.getX() - centerX);

                // Uses the same angle-to-step mapping as touch-down, giving a step from 0 to
                // maxProgress + 4.
                float eq = (float) (radians * 180/Math.PI);

                //offset this value by 90
                eq = eq - 90;
                if(eq < 0) eq = 360 + eq;

                /* we added 5 to the max progress value whereas we are calculating with the progress radian = 360° and 2π
                 so we need to convert angle to a value scaled at maxProgress
                 */
                eq = (float) Math.floor(((eq / 360.0f) * (maxProgress + 5)));

                //handle for looping
                //if this value is above 75% and last angle is below 25%, then decrease by one point
                if(eq/(float)(maxProgress + 4) > 0.75f && (lastAngle - 0)/(float)(maxProgress + 4) < 0.25f){
                    // Crossing the bottom anticlockwise, from a low step to a high one, lowers
                    // progress by only 1 and not by the large step difference. With maxProgress 20
                    // this case means eq above 18 and lastAngle below 6.
                    progress = progress - 1;
                    if(progress < 3) progress = 3;
                }

                //if this value is below 25% and last angle is above 75%, then increase by one point
                else if(lastAngle/(float)(maxProgress + 4) > 0.75f && (eq - 0)/(float)(maxProgress + 4) < 0.25f){
                    // The opposite crossing, from a high step to a low one, raises progress by 1,
                    // capped at maxProgress + 2.
                    progress = progress + 1;
                    if(progress > maxProgress + 2) progress = maxProgress + 2;
                }

                else{
                    //increase/decrease progress clockwise and anticlockwise respectively
                    progress = progress + (eq - lastAngle);
                    // Otherwise progress moves by the step difference, so dragging from step 6 to
                    // step 8 adds 2. The result stays between 3 and maxProgress + 2, which are
                    // levels 1 to maxProgress.
                    if(progress > maxProgress + 2) progress = maxProgress + 2;
                    if(progress < 3) progress = 3;
                }

                //set the last angle to current angle
                lastAngle = eq;

                //invalidate view for updated progress
                invalidate();

                // Each move is consumed and causes a redraw, and that redraw reports the new level
                // to the listener.
                return true;
            }
        }catch (Exception ignored){

        }
        // Reached for actions other than down and move, or when handling them threw. Up is
        // consumed, and the remaining actions go to the default View handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setLabel(String label) {
        this.label = label;
        // The redraw also reports the current level to the listener again.
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // Adds the offset of 2, so setProgress(1) stores 3, the lowest dial position. The value is
        // not clamped here, but onDraw caps the filled dots or arc at maxProgress + 2.
        this.progress = progress + 2;
        invalidate();
    }
}
