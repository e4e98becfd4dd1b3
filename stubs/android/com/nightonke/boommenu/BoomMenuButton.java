// Stand-in for BoomMenu 2.x com.nightonke.boommenu.BoomMenuButton: a click lists the buttons in a dialog instead of booming them out.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * A round button showing its pieces as dots. A click lists the added boom buttons; choosing one
 * calls that button's listener with its index. The piece place comes from the layout's
 * bmb_piecePlaceEnum attribute (the index of a PiecePlaceEnum constant).
 */
public class BoomMenuButton extends View implements View.OnClickListener {

    private final List<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PiecePlaceEnum piecePlaceEnum = PiecePlaceEnum.Unknown;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only bmb_piecePlaceEnum is read here; other bmb_ attributes such as bmb_buttonEnum and
        // bmb_buttonPlaceEnum are ignored, where the library reads them.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("bmb_piecePlaceEnum".equals(attrs.getAttributeName(i))) {
                    piecePlaceEnum = PiecePlaceEnum.getEnum(attrs.getAttributeIntValue(i, -1));
                }
            }
        }
        setClickable(true);
        setOnClickListener(this);
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (builders.isEmpty()) {
            return;
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return builders.size();
            }

            @Override
            public Object getItem(int position) {
                return builders.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextOutsideCircleButton(parent.getContext(), builders.get(position));
            }
        };
        new AlertDialog.Builder(getContext(), android.R.style.Theme_Material_Dialog_Alert)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnBMClickListener listener = builders.get(which).getListener();
                        if (listener != null) {
                            listener.onBoomButtonClick(which);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.parseColor("#FF4081"));
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        // Every layout with n pieces draws the same grid here: centred rows of at most three dots,
        // 8.5 dp apart (five pieces give three over two), and Unknown draws none. BoomMenu instead
        // lays out each DOT_n_k and HAM_n differently, with HAM pieces as bars.
        int pieces = Math.max(0, piecePlaceEnum.pieceNumber());
        int columns = Math.min(3, pieces);
        int rows = columns == 0 ? 0 : (pieces + columns - 1) / columns;
        float step = 8.5f * dp;
        paint.setColor(Color.WHITE);
        for (int i = 0; i < pieces; i++) {
            int row = i / columns;
            int inRow = Math.min(columns, pieces - row * columns);
            float x = cx + (i % columns - (inRow - 1) / 2f) * step;
            float y = cy + (row - (rows - 1) / 2f) * step;
            canvas.drawCircle(x, y, 3 * dp, paint);
        }
    }
}
