/*
 * Pops up a line chart of one spring's water levels. The constructor picks the level list by name,
 * builder stacks a title and a 500-pixel-high chart view in a title-less dialog, and show displays
 * it. The chart reads that list each time it draws, placing the lowest level at the bottom and the
 * highest at the top.
 */
package main.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import asy.bean.WaterBean;

import java.util.List;

import main.top.fragment.RecommendFragment;

/**
 * 泉水水位折线图: name 为趵突泉时画 btq, 否则画 hhq
 */
public class lineChartDialog {
    private Context context;
    private String name;
    private List<WaterBean.LevelBean> levels;
    private Dialog dialog;

    public lineChartDialog(Context context, String name, WaterBean waterBean) {
        this.context = context;
        this.name = name;
        // Any name other than the BTQ_NAME constant gets the hhq list.
        this.levels = RecommendFragment.BTQ_NAME.equals(name) ? waterBean.getBtq() : waterBean.getHhq();
    }

    public lineChartDialog builder() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(name + "水位(m)");
        title.setPadding(20, 20, 20, 20);
        layout.addView(title);
        layout.addView(new ChartView(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        return this;
    }

    public lineChartDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private class ChartView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = levels.size();
            float[] values = new float[n];
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            for (int i = 0; i < n; i++) {
                values[i] = Float.parseFloat(levels.get(i).getWaterlevel());
                min = Math.min(min, values[i]);
                max = Math.max(max, values[i]);
            }
            float pad = 40, w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
            // When all levels are equal the range is set to 1, so the division stays finite and
            // every point sits on the bottom line.
            float range = max > min ? max - min : 1;
            paint.setColor(Color.parseColor("#28AEEC"));
            paint.setStrokeWidth(4);
            paint.setTextSize(24);
            for (int i = 0; i < n; i++) {
                // Points are spread evenly across the width, and a lone point is centred. With a
                // view width of 680, w is 600, and for n = 4 the second point lands at x = 40 +
                // 600 × 1 / 3 = 240.
                float x = pad + (n > 1 ? w * i / (n - 1) : w / 2);
                // Higher levels are drawn higher. With a view height of 500, h is 420, and a level
                // halfway between min and max lands at y = 40 + 420 − 210 = 250.
                float y = pad + h - h * (values[i] - min) / range;
                canvas.drawCircle(x, y, 6, paint);
                canvas.drawText(levels.get(i).getWaterlevel(), x - 20, y - 12, paint);
                if (i > 0) {
                    float px = pad + w * (i - 1) / (n - 1);
                    float py = pad + h - h * (values[i - 1] - min) / range;
                    canvas.drawLine(px, py, x, y, paint);
                }
            }
        }
    }
}
