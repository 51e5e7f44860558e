package com.ss.berris.store

import android.content.Context
import android.graphics.Camera
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Turns a view around its Y axis from one angle to another, about (centerX, centerY). The view
 * moves depthZ dp away while turning; reverse brings it back by the end, otherwise it goes there.
 */
class Rotate3dAnimation(
    context: Context?,
    private val fromDegrees: Float,
    private val toDegrees: Float,
    private val centerX: Float,
    private val centerY: Float,
    depthZ: Float,
    private val reverse: Boolean
) : Animation() {
    private val depth = depthZ * (context?.resources?.displayMetrics?.density ?: 1f)
    private val camera = Camera()

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime
        val matrix = t.matrix
        camera.save()
        camera.translate(0f, 0f, depth * if (reverse) 1f - interpolatedTime else interpolatedTime)
        camera.rotateY(degrees)
        camera.getMatrix(matrix)
        camera.restore()
        matrix.preTranslate(-centerX, -centerY)
        matrix.postTranslate(centerX, centerY)
    }
}
