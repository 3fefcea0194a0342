/*
 * Each frame, applyTransformation interpolates the angle and has a Camera turn the view about the
 * Y axis. It then moves the pivot to the view's centre, which initialize computes from the view
 * size. The framework calls initialize before the first frame, so the Camera exists by then.
 */
package com.dalbenix.screen.lock.screen.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its vertical centre line from one angle to another, seen in perspective.
 * AnimationFactory uses 0 to -90, so the lock turns edge-on and disappears.
 */
public class Flip3DAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private float centerX;
	private float centerY;
	private Camera camera;

	public Flip3DAnimation(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot sits in the middle, so the view turns about its own centre line rather than
		// its left edge.
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// Going from 0 to -90, halfway (0.5) gives -45 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's rotation from adding to the last one.
		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin, so the matrix first moves the centre to the origin and
		// afterwards moves it back.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
