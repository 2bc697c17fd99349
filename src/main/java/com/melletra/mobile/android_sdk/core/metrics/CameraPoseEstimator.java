/*
 * Estimates, in degrees, how far a planar target seen as four detected points is tilted from the
 * camera axis, and calibrates the camera from repeated views. With intrinsics, computeAngle fits a
 * homography between getTargetPoints and the image points, decomposes it through
 * ExtrinsicViewEstimator and reads the angle in computeViewAngle. Without intrinsics it uses the
 * side ratio from computeCoarseAngle. While uncalibrated, frames with the same message add one
 * homography per new 4-degree bucket from registerAngle. From three views estimateIntrinsics may
 * yield K (BASIC_CALIBRATION), and estimateRefinedAngle then adds views until REFINED_CALIBRATION
 * or six views.
 */
package com.melletra.mobile.android_sdk.core.metrics;

import Jama.Matrix;

import android.util.Log;

import com.melletra.mobile.android_sdk.core.FPoint;
import com.melletra.mobile.android_sdk.def.CameraPoseSetup;

import java.util.ArrayList;
import java.util.HashSet;

public class CameraPoseEstimator {

    /**
     * Holds one collected homography; calibrationReferences keeps them in arrival order and
     * estimateIntrinsics reads them all.
     */
    public class CalibrationReference {
        public Matrix matrix;
    }


    public final Matrix opticalAxis;
    /**
     * Angle buckets already used in the current message group; registerAngle adds to it and a
     * changed message clears it.
     */
    public final HashSet<Integer> quantizedAngles;
    public final ArrayList<CalibrationReference> calibrationReferences;
    public final HomographyEstimator homographyEstimator;
    /**
     * Selects the branch in computeAngle: UNCALIBRATED collects views, BASIC_CALIBRATION refines,
     * CAMERA_PROVIDED and REFINED_CALIBRATION go straight to the view transform.
     */
    public CameraPoseSetup calibrationState;

    /**
     * Null after the default constructor until an intrinsics estimate succeeds; every use checks
     * for null and falls back to the coarse angle.
     */
    public ExtrinsicViewEstimator extrinsicEstimator;
    /**
     * Starts empty, so an empty message on the first call already counts as the same group.
     */
    public String lastMessage = "";
    /**
     * Cache for getTargetPoints, valid only for cachedWidth and cachedHeight.
     */
    public FPoint[] targetPoints;
    public int cachedWidth;
    public int cachedHeight;


    public CameraPoseEstimator(){
        // Unit z column; computeViewAngle measures its rotated copy against it.
        opticalAxis = new Matrix(new double[][]{{0},{0},{1}},3,1);
        quantizedAngles = new HashSet<>();
        calibrationReferences = new ArrayList<>();
        homographyEstimator = new HomographyEstimator();
        calibrationState = CameraPoseSetup.UNCALIBRATED;
    }


    public CameraPoseEstimator(Matrix k){
        opticalAxis = new Matrix(new double[][]{{0},{0},{1}},3,1);
        quantizedAngles = new HashSet<>();
        calibrationReferences = new ArrayList<>();
        homographyEstimator = new HomographyEstimator();
        extrinsicEstimator = new ExtrinsicViewEstimator(k);
        calibrationState = CameraPoseSetup.CAMERA_PROVIDED;
    }

    /**
     * Builds K as [[k0, k4, k2], [0, k1, k3], [0, 0, 1]], so k needs at least five entries, with
     * k4 in the skew position.
     */
    public CameraPoseEstimator(float[] k){
        opticalAxis = new Matrix(new double[][]{{0},{0},{1}},3,1);
        quantizedAngles = new HashSet<>();
        calibrationReferences = new ArrayList<>();
        homographyEstimator = new HomographyEstimator();
        Matrix k_mat = new Matrix(new double[][]{{k[0],k[4],k[2]},{0,k[1],k[3]},{0,0,1}},3,3);

        extrinsicEstimator = new ExtrinsicViewEstimator(k_mat);
        calibrationState = CameraPoseSetup.CAMERA_PROVIDED;
    }

    /**
     * points must hold at least four entries, which the log line reads; width and height size the
     * target layout, while inputWidth and inputHeight give the image whose centre is the principal
     * point.
     */
    synchronized public PoseInfo computeAngle(String message, FPoint[] points,  int width, int height, int inputWidth, int inputHeight) {

        Log.d("CamPose","QR points: (" + points[0].getX() + "," +points[0].getY()+ "), (" + points[1].getX() + "," +points[1].getY()+ "), (" + points[2].getX() + "," +points[2].getY()+ "), (" + points[3].getX() + "," +points[3].getY()+ ")  ");

        // detect model and or angle

        if(calibrationState == CameraPoseSetup.CAMERA_PROVIDED ||
                calibrationState == CameraPoseSetup.REFINED_CALIBRATION){


            FPoint[] targetPoints = getTargetPoints(width, height);
            Matrix Hc2w = homographyEstimator.estimateHomography(targetPoints, points);

            ViewTransform viewTransform = extrinsicEstimator!=null ? extrinsicEstimator.estimateViewTransform(Hc2w) : null;

            double angle = (viewTransform==null)? computeCoarseAngle(points,width):computeViewAngle(viewTransform);

            return new PoseInfo(angle, calibrationState);
        }

        if(calibrationState == CameraPoseSetup.BASIC_CALIBRATION) {
            double angle = estimateRefinedAngle(points,width, height, inputWidth, inputHeight);
            return new PoseInfo(angle, calibrationState);
        }

        // Uncalibrated path: the coarse angle is returned unless a fresh K yields a view
        // transform.
        double angle = computeCoarseAngle(points,width);
        Log.d("CamPose","coarse angle: "+angle);

        boolean same_group = this.lastMessage.equals(message);


        // Views are pooled only across frames with the same message. A null message always lands
        // here and is never stored; an empty one resets the views but keeps the previous message.
        if(!same_group){
            Log.d("CamPose","different message");
            if(message!=null && !message.equals("")){
                lastMessage = message;
            }
            calibrationReferences.clear();
            quantizedAngles.clear();
            return new PoseInfo(angle, calibrationState);
        }



        // Only an angle in an unseen bucket adds a view; e.g. 30 and 31 degrees share bucket 8, so
        // the second adds nothing.
        if(registerAngle(angle)){

            Log.d("CamPose","is useful ");


            FPoint[] targetPoints = getTargetPoints(width, height);

            Matrix Hc2w = homographyEstimator.estimateHomography(targetPoints, points);

            CalibrationReference calibrationReference = new CalibrationReference();
            calibrationReference.matrix = Hc2w;

            calibrationReferences.add(calibrationReference);

            // Three views are the minimum before K is tried; if it fails, each later new bucket
            // retries with all collected views.
            if(calibrationReferences.size()>=3) {

                Log.d("CamPose", "computing K");


                Matrix K = estimateIntrinsics(calibrationReferences, inputWidth, inputHeight);


                if (K != null) {
                    // set to intrinsics
                    Log.d("CamPose", "K is set up ");
                    calibrationState = CameraPoseSetup.BASIC_CALIBRATION;

                    // The new intrinsics replace the estimator, which the default constructor
                    // leaves null, so the view angle is computed from them below.
                    extrinsicEstimator = new ExtrinsicViewEstimator(K);

                    // The last reference is the homography just added for this frame.
                    Matrix i_hc2w = calibrationReferences.get(calibrationReferences.size()-1).matrix;
                    ViewTransform viewTransform = extrinsicEstimator!=null ? extrinsicEstimator.estimateViewTransform(i_hc2w) : null;

                    if(viewTransform!=null) {
                        return new PoseInfo(computeViewAngle(viewTransform), calibrationState);
                    }
                }
            }
        }

        return new PoseInfo(angle, calibrationState);
    }


    /**
     * Used in BASIC_CALIBRATION. The sentinel 1000 marks that no coarse angle was computed. Below
     * six references each new bucket adds a view and re-estimates K from all of them; success
     * switches to REFINED_CALIBRATION, after which computeAngle stops calling this.
     */
    public final double estimateRefinedAngle(FPoint[] points,int width, int height, int inputWidth, int inputHeight){

        Matrix Hc2w = null;
        double angle = 1000;

        if(calibrationReferences.size()<6) {

            Log.d("CamPose", "refining");

                angle = computeCoarseAngle(points,width);
                Log.d("CamPose","coarse angle "+angle);
                //if used to refine
                if(registerAngle(angle)){
                    Log.d("CamPose","is useful in refining");
                    FPoint[] targetPoints = getTargetPoints(width, height);

                    Hc2w = homographyEstimator.estimateHomography(targetPoints, points);

                    CalibrationReference calibrationReference = new CalibrationReference();
                    calibrationReference.matrix = Hc2w;

                    calibrationReferences.add(calibrationReference);

                    Matrix K = estimateIntrinsics(calibrationReferences, inputWidth, inputHeight);

                    if (K != null) {
                        // set to intrinsics
                        Log.d("CamPose", "K is refined");
                        extrinsicEstimator = new ExtrinsicViewEstimator(K);
                        calibrationState = CameraPoseSetup.REFINED_CALIBRATION;
                    }


                    Hc2w = calibrationReferences.get(calibrationReferences.size() - 1).matrix;

                }

        }

        // No view was added this frame (six references held or bucket already seen), so the
        // homography is fitted afresh.
        if(Hc2w==null)
            Hc2w = homographyEstimator.estimateHomography(getTargetPoints(width, height), points);

        ViewTransform viewTransform = extrinsicEstimator!=null ? extrinsicEstimator.estimateViewTransform(Hc2w) : null;



        // Reuses the coarse angle if it was computed above, otherwise computes it now.
        if(viewTransform==null){
            Log.d("CamPose","no extrinsics....");
            // fall back to the coarse angle
            return (angle!=1000)? angle:computeCoarseAngle(points,width);
        }

        return computeViewAngle(viewTransform);
    }


    /**
     * Rotates the z axis by the transposed view matrix; the dot product with the unit z axis over
     * the rotated vector's length is the cosine of the angle between them. Angles above 90 are
     * folded, e.g. 120 becomes 60, so the result stays within [0, 90].
     */
    public final double computeViewAngle( ViewTransform viewTransform){

        Matrix rotation = viewTransform.getMatrix().transpose();
        Matrix calMat = rotation.times(opticalAxis);

        double angle = 180*Math.acos(opticalAxis.transpose().times(calMat).get(0,0)/ Math.sqrt(calMat.transpose().times(calMat).get(0,0)))/Math.PI;

        if(angle > 90 ) {
            angle = -angle + 180;
        }

        Log.d("CamPose","better angle " + angle);

        return angle;
    }


    /**
     * Maps the angle to a 4-degree bucket centred on multiples of 4 and returns true only for a
     * new bucket: 30 gives (30 + 2) / 4 = 8, 1.9 gives 0, 2 gives 1, and below -2 the sign is
     * mirrored, so -3 gives -1. A NaN angle lands in bucket 0, since casting NaN to int yields 0.
     */
    public final boolean registerAngle(double angle){
        int index = (int)(((double)(angle>-2?1:-1)*angle +2)/4d* (double)(angle>-2?1:-1));

        return quantizedAngles.add(index);
    }


    /**
     * Returns the shared cached array, rebuilt only when width or height changes, so a caller
     * mutating it alters the cache. Each corner is a grid coordinate times 4 * height with y
     * negated: width 21 and height 1 give (14, -70), (14, -14), (70, -14) and (58, -58).
     */
    public final FPoint[] getTargetPoints(int width, int height){

        if (targetPoints==null || width!=cachedWidth || height!=cachedHeight) {
            cachedWidth = width;
            cachedHeight = height;
            targetPoints = new FPoint[4];
            targetPoints[0] = new FPoint(3.5F * (height * 4) - 0.0F,
                    (float) -(width - 3.5) * (height * 4) - 0.0F);

            targetPoints[1] = new FPoint(3.5F * (height * 4) - 0.0F,
                    -3.5F * (height * 4) - 0.0F);

            targetPoints[2] = new FPoint((float) (width - 3.5) * (height * 4) - 0.0F,
                    -3.5F * (height * 4) - 0.0F);

            targetPoints[3] = new FPoint((float) (width - 6.5) * (height * 4) - 0.0F,
                    (float) -(width - 6.5) * (height * 4) - 0.0F);
        }

        return targetPoints;
    }


    /**
     * Uses foreshortening alone: a side shrunk by cos(theta) against the other direction gives
     * theta = acos(short / long). width must exceed 10 for factor to be positive and finite; for
     * 21 it is 14 / 11, stretching the two sides ending at point 3, which span width - 10 rather
     * than width - 7 in the target layout.
     */
    public static double computeCoarseAngle(FPoint[] points, int width){

        int type = width;

        int len0_3 = type-7;
        int len1_2 = type-10;

        double factor = (double)len0_3/(double)len1_2;

        double d0 = Math.sqrt((points[1].getX()-points[0].getX())*(points[1].getX()-points[0].getX())+(points[1].getY()-points[0].getY())* (points[1].getY()-points[0].getY()));
        double d1 = Math.sqrt((points[1].getX()-points[2].getX())*(points[1].getX()-points[2].getX())+(points[1].getY() - points[2].getY())* (points[1].getY() - points[2].getY()));
        double d2 = Math.sqrt((points[3].getX()-points[2].getX())*(points[3].getX()-points[2].getX())+(points[3].getY() - points[2].getY())* (points[3].getY() - points[2].getY()))*factor;
        double d3 = Math.sqrt((points[3].getX()-points[0].getX())*(points[3].getX()-points[0].getX())+(points[3].getY() - points[0].getY())* (points[3].getY() - points[0].getY()))*factor;


        double maxLen = 0;
        double minLen= 0;

        // The opposite pair that differs more supplies the long side, compared with the mean of
        // the other pair; if it is still shorter, the roles swap. After the swap minLen never
        // exceeds maxLen, keeping acos in range unless all sides are zero; e.g. 8.66 over 10 gives
        // 30 degrees.
        if(Math.abs(d3-d1)>=Math.abs(d0-d2)) {
            maxLen = Math.max(d3, d1);
            minLen = (d0+d2)/2;
            if(maxLen<minLen){
                maxLen = Math.max(d0, d2);
                minLen = (d3+d1)/2;
            }
        } else {
            maxLen = Math.max(d0, d2);
            minLen = (d3+d1)/2;
            if(maxLen<minLen){
                maxLen = Math.max(d3, d1);
                minLen = (d0+d2)/2;
            }
        }



        double q = 180*Math.acos(minLen/maxLen)/Math.PI;

        return q;
    }

    /**
     * Solves for K from all collected homographies, with the principal point fixed at the image
     * centre, e.g. (640, 360) for 1280 x 720; callers treat null as no estimate.
     */
    public static Matrix estimateIntrinsics(ArrayList<CalibrationReference> calibrationReferences,int width, int height){

        Matrix[] homographies = new Matrix[calibrationReferences.size()];

        for (int i = 0; i < calibrationReferences.size(); i++) {
            homographies[i] = calibrationReferences.get(i).matrix;
        }

        CameraIntrinsicsEstimator intriensicsEstimator = new CameraIntrinsicsEstimator();

        return intriensicsEstimator.getCameraIntrinsicsZhang4(homographies, width/2.0, height/2.0);

    }

}
