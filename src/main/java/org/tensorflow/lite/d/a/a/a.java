/*
 * Runs a TFLite model on a camera bitmap to locate four keypoints and grades their geometry into a
 * status code. Construction loads the model, selects the CPU, NNAPI or GPU backend, and sizes a
 * reusable input image and two output buffers from the model's tensor shapes. Each recognition
 * call does the same steps: it preprocesses the bitmap into the input image, runs inference to
 * fill an offset output and a heatmap, and passes the heatmap to c_2.a. The x/y arrays it passes
 * are then read as four normalized points and tested for side lengths, angles, area and width
 * ratio. b(Bitmap,int) returns a fresh status object, while a(Bitmap,int) writes its status into
 * the shared field a_4 and returns the points on success.
 */
package org.tensorflow.lite.d.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.os.Trace;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tensorflow.lite.DataType;
import org.tensorflow.lite.Interpreter;
import org.tensorflow.lite.gpu.GpuDelegate;
import org.tensorflow.lite.support.common.FileUtil;
import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;
import org.tensorflow.lite.support.image.ops.ResizeOp;
import org.tensorflow.lite.support.image.ops.Rot90Op;
import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

/** Runs a TFLite keypoint model and checks the four detected points. */
public abstract class a {

    /** An enum for controlling the backend. */
    public enum a_2{
        CPU,
        NNAPI,
        GPU
    }

    public enum b {
        FLOAT_MOBILENET,
        QUANTIZED_MOBILENET,
        FLOAT_EFFICIENTNET,
        QUANTIZED_EFFICIENTNET
    }

    //单例模式
    public static a i;

    /** Logistic sigmoid, returns value within [0,1]. */
    public static double a(double value){
        // Example: value 0 gives 1/(1+1) = 0.5; large positive inputs approach 1 and large
        // negative inputs approach 0.
        return 1d/(Math.pow(Math.E,-value)+1);
    }

    /**
     * Built once by the initializer from the options in e, which must be configured before this is
     * created.
     */
    protected Interpreter d;
    private final Interpreter.Options e = new Interpreter.Options();
    /**
     * Input image; each recognition call replaces it with the preprocessed result.
     */
    private TensorImage f;
    private TensorBuffer g;
    /**
     * Output 0, which a(Bitmap,int) reads through its first float; g is output 1, the heatmap.
     */
    private TensorBuffer h;
    /**
     * Input height (c) and width (b) from the input tensor shape; width is also the divisor of the
     * width ratio.
     */
    private int c;
    private int b;

    /**
     * Status written by a(Bitmap,int); callers read it after each call, because that method only
     * returns the point list.
     */
    public org.tensorflow.lite.d.a.a.b a_4=new org.tensorflow.lite.d.a.a.b();



    /** Returns the asset path of the TFLite model. */
    protected abstract String a();

    /**
     * Keypoint in the model's normalized coordinates; a default instance holds -1,-1.
     */
    public static class c_2 {
        private float a=-1;
        private float b=-1;

        public c_2() {
        }

        public float a() {
            return a;
        }

        public float b() {
            return b;
        }

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + a +
                    ", y=" + b +
                    '}';
        }

        /**
         * Only x and y are stored; the third argument does not change the point.
         */
        public c_2(float x, float y, float prop) {
            this.a=x;
            this.b=y;
        }
    }



    /**
     * Creates a detector that loads its model from the app's assets.
     *
     * @throws IOException If there is a failure reading the model
     */
    public static a a(Activity activity,
                      b model, a_2 device, int numThreads)
            throws IOException {
        // Builds a d_2, which maps the model from the asset path it reports.
        return new d_2(activity,device,numThreads);

    }

    public static a a(Context context,
                      b model, a_2 device, int numThreads,
                      ByteBuffer byteBuffer)
            throws IOException {
        // Builds a d_2 from an already loaded model buffer; unlike the asset path, this also sets
        // the static i.
        return new d_2(context,device,numThreads,byteBuffer);

    }

    /**
     * Initializes the interpreter and the input and output buffers.
     */
    protected void a(
            Context context,a_2 device,int numThreads,ByteBuffer modelBuffer) {

        // CPU attaches no delegate and leaves NNAPI off, so for it only the thread count applies.
        if (device == a_2.GPU) {
            this.e.addDelegate(new GpuDelegate());
        } else if (device == a_2.NNAPI) {
            this.e.setUseNNAPI(true);
        }
        this.e.setNumThreads(numThreads);
        d = new Interpreter(modelBuffer, e);

        // Reads type and shape of input and output tensors, respectively.
        int imageTensorIndex = 0;
        int[] imageShape = d.getInputTensor(imageTensorIndex).shape(); // {1, height, width, 3}
        // Shape is {1, height, width, 3}, so index 1 is height and index 2 is width.
        c = imageShape[1];
        b = imageShape[2];
        DataType imageDataType = d.getInputTensor(imageTensorIndex).dataType();
        // Output heatmap
        int heatmapTensorIndex = 1;
        int[] heatmapShape = d.getOutputTensor(heatmapTensorIndex).shape();
        DataType heatmapDataType = d.getOutputTensor(heatmapTensorIndex).dataType();
        // Output offset
        int offsetTensorIndex = 0;
        int[] offsetShape = d.getOutputTensor(offsetTensorIndex).shape();
        DataType offsetDataType = d.getOutputTensor(offsetTensorIndex).dataType();

        // Creates the image, heatmap and offset buffers.
        f = new TensorImage(imageDataType);
        // Allocated once and reused by every recognition call, so each call overwrites the
        // previous outputs.
        g = TensorBuffer.createFixedSize(heatmapShape, heatmapDataType);
        h = TensorBuffer.createFixedSize(offsetShape, offsetDataType);
    }

    /* 预处理 缩放并旋转 */
    private TensorImage c(Bitmap bitmap, int ratotion) {
        f.load(bitmap);
        // Integer division truncates, so 100 degrees counts as one step. Rot90Op turns
        // counter-clockwise, and three quarter turns per step equal one clockwise turn; for
        // example, 270 degrees gives 9 counter-clockwise turns, the same as one.
        int numRoration = ratotion / 90; // inc rotation

            ImageProcessor.Builder builder = new ImageProcessor.Builder();
            builder
                    .add(new ResizeOp(b, c,
                        ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                    .add(new Rot90Op(numRoration * 3));
            return builder.build().process(f);
    }

    /**
     * Returns its own status object and leaves a_4 untouched. The codes are 0 when point 0's x is
     * below 1e-05, 1 when the corner angles fail, 2 when area or width ratio is too small, and 3
     * when every check passes.
     */
    public org.tensorflow.lite.d.a.a.b b(Bitmap bitmap,int sensorOrientation) {
        org.tensorflow.lite.d.a.a.b result=new org.tensorflow.lite.d.a.a.b();

        // Logs this method so that it can be analyzed with systrace.
        Trace.beginSection("recognizeImage");

        Trace.beginSection("loadImage");
        long startTimeForLoadImage = SystemClock.uptimeMillis();
        this.f = c(bitmap, sensorOrientation);
        long endTimeForLoadImage = SystemClock.uptimeMillis();
        Trace.endSection();
        String log="Timecost to load the image: " + (endTimeForLoadImage - startTimeForLoadImage);

        // Runs the inference call; output 0 fills h and output 1 fills the heatmap g.
        Trace.beginSection("runInference");
        long startTimeForReference = SystemClock.uptimeMillis();
        // rewind resets the reused buffers' positions so the outputs are written from their start.
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, this.h.getBuffer().rewind());
        outputMap.put(1, this.g.getBuffer().rewind());
        d.runForMultipleInputsOutputs(new Object[]{this.f.getBuffer()}, outputMap);
        long endTimeForReference = SystemClock.uptimeMillis();
        Trace.endSection();
        log="Timecost to run model inference: " + (endTimeForReference - startTimeForReference);
        Trace.endSection();

        //dsnt
        float[] output_x={0,0,0,0};
        float[] output_y={0,0,0,0};
        float[] lenth={0,0,0,0,0,0};
        long startTime=SystemClock.uptimeMillis();
        // The heatmap floats and the constants 25 and 19 go to c_2.a; the x and y arrays given to
        // it are read below as the four points.
        org.tensorflow.lite.d.a.a.c_2.a(25, 19,this.g.getFloatArray(), output_x, output_y);
        log="Timecost to run dsnt post processing: " + (SystemClock.uptimeMillis() - startTime);
        List<c_2> res=new ArrayList<>();
        // A near-zero x for point 0 counts as no detection and yields status 0.
        if(output_x[0] < 1e-05){
            result.a = 0;
            return result;
        }

        //计算边长与角度
        float x0x2=(output_y[0]-output_y[2])*(output_y[0]-output_y[2])*640000f   +   (output_x[0]-output_x[2])*(output_x[0]-output_x[2])*360000f;
        float x1x3=(output_y[1]-output_y[3])*(output_y[1]-output_y[3])*640000f   +   (output_x[1]-output_x[3])*(output_x[1]-output_x[3])*360000f;
        float x0x1=(output_y[0]-output_y[1])*(output_y[0]-output_y[1])*640000f   +   (output_x[0]-output_x[1])*(output_x[0]-output_x[1])*360000f;
        float x2x3=(output_y[2]-output_y[3])*(output_y[2]-output_y[3])*640000f   +   (output_x[2]-output_x[3])*(output_x[2]-output_x[3])*360000f;
        float x2x1=(output_y[2]-output_y[1])*(output_y[2]-output_y[1])*640000f   +   (output_x[2]-output_x[1])*(output_x[2]-output_x[1])*360000f;
        float x3x0=(output_y[3]-output_y[0])*(output_y[3]-output_y[0])*640000f   +   (output_x[3]-output_x[0])*(output_x[3]-output_x[0])*360000f;

        // Distances scale x by 600 and y by 800 (360000 = 600², 640000 = 800²). Indices hold the
        // pairs 0–2, 1–3, 0–1, 2–3, 2–1 and 3–0; for example, dx=0.5, dy=0 gives sqrt(90000) =
        // 300.
        lenth[0]=(float)(Math.sqrt(x0x2));
        lenth[1]=(float)(Math.sqrt(x1x3));
        lenth[2]=(float)(Math.sqrt(x0x1));
        lenth[3]=(float)(Math.sqrt(x2x3));
        lenth[4]=(float)(Math.sqrt(x2x1));
        lenth[5]=(float)(Math.sqrt(x3x0));

        // By the law of cosines, angle[0] is the angle at point 0 between segments 0–2 and 0–1,
        // and angle[1] is the angle at point 1 between 1–3 and 1–0. A zero length yields NaN,
        // which fails the range test and gives status 1.
        float[] angle = {0,0,0,0};

        //判断角度
        angle[0]= (float) Math.toDegrees(Math.acos((lenth[0]*(lenth[0])+(lenth[2])*(lenth[2])-(lenth[4])*(lenth[4]) )/(lenth[0]*2*lenth[2])));
        angle[1]= (float) Math.toDegrees(Math.acos((lenth[1]*(lenth[1])+(lenth[2])*(lenth[2])-(lenth[5])*(lenth[5]) )/(lenth[1]*2*lenth[2])));
        log="角度 "+angle[0]+"  "+angle[1];

        float angleOffset = 10.0f;
        float target = 90.0f;
        // Both angles must lie strictly between 80 and 100 degrees.
        if((Math.abs(angle[0]-target) < angleOffset ) && (Math.abs(angle[1]-target) < angleOffset ) ){
            //计算类四边形面积
            // 对角线叉乘 (x3-x0)*(y2-y1) - (x2-x1)*(y3-y0)
            angle[2] = (float) (Math.abs((output_x[3] - output_x[0]) * (output_y[2] - output_y[1]) - (output_x[2] - output_x[1]) * (output_y[3] - output_y[0])) * 0.5);
            // angle[2] is half the absolute cross product of vectors 0→3 and 1→2 in unscaled
            // units; for example, (0.8,0) and (0,0.9) give 0.36. angle[3] is the mean scaled
            // length of segments 0–1 and 2–3 divided by the input width.
            angle[3] = ((lenth[2] + lenth[3]) / 2) / b;
            log = "面积：" + angle[2] + " 图像宽度：" + b ;

            // Status 3 needs both area ≥ 0.5 and ratio ≥ 0.85; failing either gives status 2.
            if (!(angle[2] < 0.5) && !(angle[3] < 0.85)) {
                angle[3] = ((lenth[2] + lenth[3]) / 2) / 600.0f;
                for (int i = 0; i < 4; i++) {
                    res.add(new c_2(output_x[i],output_y[i],angle[i]));
                }
                result.a = 3;
                return result;
            }
            result.a = 2;
            return result;
        }
        //丢弃记录
        result.a = 1;
        return result;
    }

    /**
     * Reports through a_4, whose b flag is true on every outcome except status 3, and returns the
     * four points only on status 3, otherwise an empty list. Unlike b(Bitmap,int), detection here
     * is judged by the sigmoid of output 0's first value, and orientation by diagonal tilt.
     */
    public List<c_2> a(Bitmap bitmap,int sensorOrientation) {

        // Logs this method so that it can be analyzed with systrace.
        Trace.beginSection("recognizeImage");

        Trace.beginSection("loadImage");
        long startTimeForLoadImage = SystemClock.uptimeMillis();
        this.f = c(bitmap, sensorOrientation);
        long endTimeForLoadImage = SystemClock.uptimeMillis();
        Trace.endSection();
        String log="Timecost to load the image: " + (endTimeForLoadImage - startTimeForLoadImage);

        // Runs the inference call.
        Object[] inputArray = {this.f.getBuffer()};
        Map<Integer, Object> outputMap = new HashMap<>();
        outputMap.put(0, this.h.getBuffer().rewind());
        outputMap.put(1, this.g.getBuffer().rewind());
        Trace.beginSection("runInference");
        long startTimeForReference = SystemClock.uptimeMillis();
        d.runForMultipleInputsOutputs(inputArray, outputMap);
        long endTimeForReference = SystemClock.uptimeMillis();
        Trace.endSection();
        log="Timecost to run model inference: " + (endTimeForReference - startTimeForReference);
        Trace.endSection();

        //dsnt
        float[] output_x={0,0,0,0};
        float[] output_y={0,0,0,0};
        float[] lenth={0,0,0,0,0,0};
        long startTime=SystemClock.uptimeMillis();
        // Same heatmap conversion as b(Bitmap,int), but with the constants 13 and 10.
        org.tensorflow.lite.d.a.a.c_2.a(13, 10,this.g.getFloatArray(), output_x, output_y);
        log="X0="+output_x[0]+" X1="+output_x[1]+" X2="+output_x[2]+" X3="+output_x[3];
        log="DSNT output x:  "+output_x[0] + " " + output_x[1] + " " + output_x[2] + " " + output_x[3];
        log="DSNT output y:  "+output_y[0] + " " + output_y[1] + " " + output_y[2] + " " + output_y[3];
        long endTime=SystemClock.uptimeMillis();
        List<c_2> res=new ArrayList<>();
        //判断postureProb
        double postureProb=a(this.h.getFloatValue(0));

        // The sigmoid exceeds 0.5 only for a positive raw value; a raw 0 gives exactly 0.5 and
        // yields status 0.
        if(!(postureProb > 0.5)){
            this.a_4.a = 0;
            this.a_4.b=true;
            return res;
        }
        else{
            //计算边长与角度
            float x0x2=(output_y[0]-output_y[2])*(output_y[0]-output_y[2])*160000f   +   (output_x[0]-output_x[2])*(output_x[0]-output_x[2])*90000f;
            float x1x3=(output_y[1]-output_y[3])*(output_y[1]-output_y[3])*160000f   +   (output_x[1]-output_x[3])*(output_x[1]-output_x[3])*90000f;
            float x0x1=(output_y[0]-output_y[1])*(output_y[0]-output_y[1])*160000f   +   (output_x[0]-output_x[1])*(output_x[0]-output_x[1])*90000f;
            float x2x3=(output_y[2]-output_y[3])*(output_y[2]-output_y[3])*160000f   +   (output_x[2]-output_x[3])*(output_x[2]-output_x[3])*90000f;
            float x2x1=(output_y[2]-output_y[1])*(output_y[2]-output_y[1])*160000f   +   (output_x[2]-output_x[1])*(output_x[2]-output_x[1])*90000f;
            float x3x0=(output_y[3]-output_y[0])*(output_y[3]-output_y[0])*160000f   +   (output_x[3]-output_x[0])*(output_x[3]-output_x[0])*90000f;

            // Here x is scaled by 300 and y by 400 (90000 = 300², 160000 = 400²), half the factors
            // used in b(Bitmap,int).
            lenth[0]=(float)(Math.sqrt(x0x2));
            lenth[1]=(float)(Math.sqrt(x1x3));
            lenth[2]=(float)(Math.sqrt(x0x1));
            lenth[3]=(float)(Math.sqrt(x2x3));
            lenth[4]=(float)(Math.sqrt(x2x1));
            lenth[5]=(float)(Math.sqrt(x3x0));


            float[] angle = {0,0,0,0};

            //判断角度
            angle[0]= (float) Math.toDegrees(Math.acos((lenth[0]*(lenth[0])+(lenth[2])*(lenth[2])-(lenth[4])*(lenth[4]) )/(lenth[0]*2*lenth[2])));
            angle[1]= (float) Math.toDegrees(Math.acos((lenth[1]*(lenth[1])+(lenth[2])*(lenth[2])-(lenth[5])*(lenth[5]) )/(lenth[1]*2*lenth[2])));

            // 两条对角线相对水平方向的平均倾角
            float averageAngle = ((float) Math.toDegrees(Math.atan2(Math.abs(output_y[2] - output_y[0]) * 4.0f,
                    Math.abs(output_x[2] - output_x[0]) * 3.0f)) + (float) Math.toDegrees(Math.atan2(Math.abs(output_y[3] - output_y[1])
                    * 4.0f, Math.abs(output_x[3] - output_x[1]) * 3.0f))) / 2.0f;
            // Each diagonal's tilt is atan2(|dy|·4, |dx|·3), weighting y against x as 4:3. The
            // test passes when the mean tilt exceeds 80 degrees; for example, a purely vertical
            // diagonal gives 90.
            if(90.0f - averageAngle < 10.0f){
                log = "Tilt image with average corner" + averageAngle;
                int angleCompare = averageAngle < 20.0f ? -1 : (averageAngle == 20.0f ? 0 : 1);
                //计算类四边形面积
                // 对角线叉乘 (x3-x0)*(y2-y1) - (x2-x1)*(y3-y0)
                float area = angle[2] = (float) (Math.abs((output_x[3] - output_x[0]) * (output_y[2] - output_y[1]) - (output_x[2] - output_x[1]) * (output_y[3] - output_y[0])) * 0.5);
                // Area is computed as in b(Bitmap,int); ratio divides the mean scaled 0–1 and 2–3
                // lengths by the input width.
                float ratio = angle[3] = ((lenth[2] + lenth[3]) / 2) / b;

                // Status 2 applies only when area ≤ 0.5 and ratio ≤ 0.65, so either value
                // exceeding its limit is enough to succeed.
                if (!(area > 0.5) && !(ratio > 0.65)){
                    log = "horizontal ratio: " + angle[3];
                    this.a_4.a = 2;
                    this.a_4.b=true;
                    return res;
                }

                for (int i = 0; i < 4; i++) {
                    res.add(new c_2(output_x[i],output_y[i],angle[i]));
                }
                this.a_4.a = 3;
                this.a_4.b=false;

                log = "Timecost to run dsnt post processing: " + (endTime - startTime);
                return res;
            }
            else {
                //丢弃记录
                this.a_4.a = 1;
                this.a_4.b=true;
                return res;
            }
        }
    }


    /**
     * Maps the model named by a() from assets and calls the initializer directly rather than the
     * ByteBuffer constructor, so i is not assigned on this path.
     */
    protected a(Context context, a_2 device, int numThreads)
            throws IOException {
        //在固定的assets下
        a(
                context,
                device,numThreads,
                FileUtil.loadMappedFile(context, a()));
    }

    protected a(
            Context context,
            a_2 device,
            int numThreads,
            ByteBuffer byteBuffer)
            throws IOException {
        // Assigned before initialization, so i already refers to this instance even if
        // initialization throws.
        a.i=this;
        this.a(context,device, numThreads,byteBuffer);
    }


}
