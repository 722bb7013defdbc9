/*
 * The constructor copies the stops in rising order, keeping each colour beside its position.
 * ShapeDrawable calls resize with its size, and resize turns the stops into a LinearGradient.
 */
package app.drawable;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

import java.util.ArrayList;
import java.util.List;

import app.helpers.AppHelper;

/**
 * Builds the linear gradient of a styled view's background: the colours at their stop positions
 * (0..1), along a line through the centre at the given angle in degrees (0 runs left to right,
 * 90 top to bottom), sized to the drawable's bounds.
 */
public class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    private final float angle;
    private final List<Float> positions = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();

    public GradientShaderFactory(float angle, List<Float> positions, List<Integer> colors) {
        this.angle = angle;
        // LinearGradient needs rising positions; the JSON keys come in any order.
        for (int i = 0; i < positions.size(); i++) {
            int at = 0;
            while (at < this.positions.size() && this.positions.get(at) <= positions.get(i)) at++;
            this.positions.add(at, positions.get(i));
            this.colors.add(at, colors.get(i));
        }
    }

    @Override
    public Shader resize(int width, int height) {
        double radians = Math.toRadians(angle);
        // This is half the box's extent along the angle, so the end colours reach the corners. At
        // 45 degrees, a 100 by 100 box gives about 70.7.
        float halfLength = (float) (Math.abs(width * Math.cos(radians)) + Math.abs(height * Math.sin(radians))) / 2f;
        float dx = (float) Math.cos(radians) * halfLength;
        float dy = (float) Math.sin(radians) * halfLength;
        return new LinearGradient(width / 2f - dx, height / 2f - dy, width / 2f + dx, height / 2f + dy,
                AppHelper.toIntArray(colors), AppHelper.toFloatArray(positions), Shader.TileMode.CLAMP);
    }
}
