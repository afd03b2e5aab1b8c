/*
 * Renders a GPU point-sprite particle effect such as rain, bubbles or stars. The constructor picks
 * a vertex shader, point size, drift and fade constants from style and type, compiles the program,
 * caches attribute and uniform locations and loads a texture; these GL calls need a current GL
 * context. Each updateAndDraw call sets the spawn rate from type, measures seconds since
 * startTime, writes a batch of new particles into a ring of 800 slots when the interval has
 * passed, and draws every slot. vertexData and vertexBuffer hold the same five floats per particle
 * and are written together.
 */
package com.ixvonix.lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.SystemClock;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class RainParticles {

    /**
     * Ring capacity: once 800 particles have been spawned, the oldest is overwritten, and draw
     * submits this many points every frame.
     */
    private static final int NUM_PARTICLES = 800;
    private static final int FLOAT_SIZE_BYTES = 4;
    /**
     * Per-particle layout in order: size, spawn time, x, y, z. draw points its attributes at float
     * offsets 0, 1 and 2 with a 20-byte stride.
     */
    private static final int PARTICLE_SIZE_FLOATS = 5;
    private static final int PARTICLE_X_COUNT = 2;
    private static final int PARTICLE_STRIDE_BYTES = PARTICLE_SIZE_FLOATS * FLOAT_SIZE_BYTES;

    /**
     * CPU copy of every particle; spawnParticles writes a slot here and then copies those five
     * floats into vertexBuffer at the same offset.
     */
    public final float[] vertexData = new float[NUM_PARTICLES * PARTICLE_SIZE_FLOATS];
    public FloatBuffer vertexBuffer;
    public int program;
    public int positionLoc;
    public int sizeLoc;
    public final int textureSamplerLoc;
    public final int textureId;
    public int mvpLoc;
    public int timeLoc;
    public int zoomLoc;
    public int delayLoc;
    /**
     * baseIndex and writeIndex are float offsets of the slot being filled, headIndex is the next
     * slot number from 0 to 799, and liveCount counts spawned particles up to 800.
     */
    public int baseIndex;
    public int headIndex;
    public int writeIndex;
    public int liveCount;

    public long startTime;
    /**
     * Static, so every instance shares these; updateAndDraw overwrites them from its own type on
     * each frame.
     */
    public static int spawnCount;
    public static long spawnIntervalMs;
    /**
     * Starting at 0 makes updateAndDraw spawn on its first call once uptime has passed the
     * interval.
     */
    public long lastSpawnTime = 0;
    public float elapsedTime;
    public ParticleType type;
    public Random random = new Random() ;
    /**
     * Shader fragments assembled as text in the constructor. Floats are concatenated through
     * Java's toString, which keeps a decimal point, as in "4.0"; GLSL ES 1.00 needs that because
     * it does not convert an int literal to float.
     */
    public String pointSizeDecl;
    public String driftX = "0.1f";
    public String driftY = "0.0f";
    public String lifetime;
    /**
     * Chooses the shader constants, program and texture. Values 1, 2, 3, 4, 5, 7 and 8 have their
     * own branches, and any other value takes the default branch.
     */
    public int style;




    public RainParticles(Resources r, long startTime,int style,ParticleType type ) {
        this.type = type ;
        this.startTime = startTime;
        this.style = style ;
        // Values that scale point sizes in every style and drift rates in styles 1, 2 and 8.
        float  sp13 =  ContentFileReader.toPixels(13f, r);
        float  sp10 =  ContentFileReader.toPixels(10f, r);

        // Direct buffer in native byte order, as glVertexAttribPointer needs for client-side
        // arrays: 4000 floats, 16000 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(
                vertexData.length * FLOAT_SIZE_BYTES).order(
                ByteOrder.nativeOrder()).asFloatBuffer();
        String vShader;


        // Divisor offset for drift in styles 1, 2 and 8: 200 for slow rain and bubbles and 15
        // otherwise, so those types move far more slowly. With sp13 = 39, style 1 gives dr = 39/60
        // = 0.65 normally and 39/245 ≈ 0.16 for bubbles.
        float mid = (type==ParticleType.SLOW_MOTION_RAIN || type==ParticleType.BUBBLES)  ? 200 : 15 ;
        if( style == 1 || style == 2){
            float dr ;
            if( style == 1 ){
                pointSizeDecl =  "gl_PointSize = a_size * " + ((type== ParticleType.NORMAL_RAIN) ? (sp13*0.7f) : (sp13*0.18f))+ ";\n" ;
                dr = sp13/(45+mid) ;
            }
            else{
                pointSizeDecl =  "gl_PointSize = a_size * " + ((type== ParticleType.NORMAL_RAIN) ? (sp13*1.2f) : (sp13*0.22f))+ ";\n" ;
                dr = sp13/(35+mid) ;
            }
            // The shader moves y by driftX squared and x by driftY squared, per second and per
            // unit a_size; dr = 0.65 gives 0.4225 and about 0.1056.
            driftX = dr +"" ;
            driftY = dr/2+"" ;
            // Styles 1 and 2 write 1.0 into the shader directly, so opacity = 0.5 -
            // elapsed/a_size, and a particle of size 0.9 fades to zero in 0.45 s.
            lifetime = "1.0" ;
            // Movement and fading start only once u_time reaches the spawn time stored in u_delay.
            // Forcing w to 1.0 after the matrix multiply cancels any perspective divide.
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (1.0*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;

        }
        else if( style==3){
            // Style 3 uses fixed drift: y falls 0.81 and x falls 0.16 per second per unit size,
            // and opacity 0.5 - elapsed/(4*a_size) reaches zero after 2*a_size seconds.
            pointSizeDecl =  "gl_PointSize = a_size * " + ((sp13))+ ";\n" ;
            driftX =  0.9+"";
            driftY =  0.4+"";
            lifetime = ""+ 4.0 ;
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;
        }
        else if ( style == 4){
            // Style 4 gives a slow fall of 0.01 per second per unit size with no sideways drift,
            // and lifetime 24 means opacity reaches zero after 12*a_size seconds.
            pointSizeDecl =  "gl_PointSize = a_size * " + ((sp10))+ ";\n" ;
            driftX = "0.10";
            driftY = "0.0" ;
            lifetime = "" + 24.0 ;
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;
        }
        else if ( style==5){
            // Style 5 has a point size of 1.15 times sp10, computed in double. Its y falls 0.0225
            // and its x 0.0001 per second per unit size, and it fades out after 14.5*a_size
            // seconds.
            pointSizeDecl =  "gl_PointSize = a_size * " + (double)(sp10+(sp10*0.15))+ ";\n" ;
            driftX = "0.15";
            driftY = "0.01";
            lifetime = "29.0";
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;
        }
        else if( style == 7){
            // Style 7 sets these for vShader2, which uses them unsquared: y falls 0.3 and x rises
            // 0.5 per second per unit size, because driftY is negative.
            pointSizeDecl =  "gl_PointSize = a_size * " + ((sp13))+ ";\n" ;
            driftX  = "0.3" ;
            driftY  = "-0.5" ;
            lifetime = "2.5" ;
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;
        }
        else if( style == 8 ){
            // Style 8 adds rather than subtracts, so particles rise. They spawn about 5.6 below
            // the others and move up by driftX squared per second per unit size.
            pointSizeDecl =  "gl_PointSize = a_size * " +(0.22f*sp13)+ ";\n" ;
            driftX  = (sp13/(mid+5))+"" ;
            driftY  = "0.0" ;
            lifetime = "1.0" ;
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y  +"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x  +"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;

        }


        else{
            // Default style: the point size is 0.7 times sp10, y falls 0.0625 per second per unit
            // size, and opacity reaches zero after 14*a_size seconds.
            double size = sp10 - sp10*0.3 ;
            pointSizeDecl =  "gl_PointSize = a_size * " + (size)+ ";\n" ;
            driftX  = 0.25 +"" ;
            driftY  = "0.0" ;
            lifetime = ""  + 28.0 ;
            vShader="attribute vec4 a_position;\nattribute float a_size;\n" +
                    "attribute float u_delay;\n" +
                    "uniform float u_zoom;\n" +
                    "uniform float u_time;\n" +
                    " uniform mat4 u_mvpMatrix; \n"+
                    "varying float elapsed_time;\n" +
                    "varying float opacity;\n" +
                    "void main()\n" +
                    "{\n" +
                    pointSizeDecl +
                    "gl_PointSize += u_zoom;\n" +
                    "gl_Position = a_position;\n" +
                    "elapsed_time = u_time - u_delay;\n" +
                    "if(elapsed_time >= 0.0 ){  \n" +
                    "gl_Position.y = a_position.y   -"+  driftX + "*" + driftX + " * elapsed_time*a_size;\n" +
                    "gl_Position.x = a_position.x   -"+  driftY + "*" + driftY + " * elapsed_time*a_size;\n" +
                    "opacity = 0.5;\n" +
                    "opacity -= (elapsed_time / (" + lifetime +"*a_size));\n" +
                    "}\n" +
                    "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                    " gl_Position.w = 1.0;   }" ;
        }
        // Shared fragment shader: it samples the point sprite at gl_PointCoord and scales its
        // alpha by the vertex opacity, so alpha falls as the particle ages.
        String fShader="precision mediump float;" +
                "uniform sampler2D s_texture; \n" +
                "uniform float u_time; \n" +
                "uniform float u_zoom; \n" +
                "varying float opacity; \n" +
                "void main()                                          \n" +
                "{                                                    \n" +
                "  vec4 color;                                     \n" +
                "  color = texture2D( s_texture, gl_PointCoord );  \n" +
                "  color.a = opacity * color.a;                    \n" +
                "  gl_FragColor = color;                      \n" +
                "}                                                    \n";
        // Used for style 7: drift is linear, opacity starts at 0.5 + 0.15*a_size, and the fade
        // term is elapsed*a_size/lifetime, so larger particles start brighter but fade faster.
        // With size 2, opacity begins at 0.8 and reaches zero after 1.0 s.
        String vShader2 = "attribute vec4 a_position;\nattribute float a_size;\n" +
                "attribute float u_delay;\n" +
                "uniform float u_zoom;\n" +
                "uniform float u_time;\n" +
                " uniform mat4 u_mvpMatrix; \n" +
                "varying float elapsed_time;\n" +
                "varying float opacity;\n" +
                "void main()\n" +
                "{\n" +
                pointSizeDecl +
                "gl_PointSize += u_zoom;\n" +
                "gl_Position = a_position;\n" +
                "elapsed_time = u_time - u_delay;\n" +
                "if(elapsed_time >= 0.0 ){  \n" +
                "gl_Position.y = a_position.y - " + driftX + " * elapsed_time*a_size;\n" +
                "gl_Position.x = a_position.x - " + driftY + " * elapsed_time*a_size;\n" +
                "opacity = 0.5 + (a_size*0.15);\n" +
                "opacity -= (elapsed_time / (" + lifetime + "/a_size));\n" +
                "}\n" +
                "gl_Position = (u_mvpMatrix*gl_Position); \n" +
                " gl_Position.w = 1.0;   }";
        // Style 7 fragment shader: the divide and the two multiplies net to rgb * 5 * opacity, and
        // alpha stays as sampled. draw combines its output additively.
        String fShader2="precision mediump float;" +
                "uniform sampler2D s_texture; \n" +
                "uniform float u_time; \n" +
                "uniform float u_zoom; \n" +
                "varying float opacity; \n" +
                "void main()                                          \n" +
                "{                                                    \n" +
                "  vec4 color;                                     \n" +
                "  color = texture2D( s_texture, gl_PointCoord );  \n" +
                "color.rgb /= opacity; \n" +
                "color.rgb = ((color.rgb) * 5.0*opacity) ;" +
                "color.rgb *= opacity;" +
                "  gl_FragColor = color;                      \n" +
                "}                                                    \n";

        // Style 7 is compiled from vShader2 and fShader2; every other style uses its branch's
        // vShader with fShader.
        if ( style!=7 ) {
            program = ShaderProgramFactory.createProgram(vShader, fShader);
        }
        else{
            program  = ShaderProgramFactory.createProgram(vShader2, fShader2);
        }
        // Locations are cached once for draw. u_delay is looked up as an attribute because the
        // shader declares it as one.
        positionLoc = GLES20.glGetAttribLocation(program, "a_position");
        sizeLoc = GLES20.glGetAttribLocation(program, "a_size");
        textureSamplerLoc = GLES20.glGetUniformLocation(program, "s_texture");
        delayLoc = GLES20.glGetAttribLocation(program, "u_delay");
        mvpLoc = GLES20.glGetUniformLocation(program, "u_mvpMatrix");
        timeLoc = GLES20.glGetUniformLocation(program, "u_time");
        zoomLoc = GLES20.glGetUniformLocation(program, "u_zoom");

        // textureId is final, so each path assigns it exactly once. Styles 7 and 8 use fixed
        // images; other styles choose by slow-rain type and by whether the style is 1.
        if( style == 7){
            textureId = loadTexture(r,R.drawable.shottings);
        }
        else if ( style == 8 ){
            textureId = loadTexture(r,R.drawable.rain2) ;
        }
        else{
            if (type == ParticleType.SLOW_MOTION_RAIN) {
                if(style==1) textureId = loadTexture(r,R.drawable.rain3);
                else   textureId = loadTexture(r,R.drawable.rain2);
            } else {
                if( style==1) textureId = loadTexture(r,R.drawable.r62);
                else textureId = loadTexture(r,R.drawable.r63);
            }
        }
    }



    /**
     * Binds state and issues one GL_POINTS draw covering every slot, whether or not that slot has
     * been spawned yet; updateAndDraw must already have set elapsedTime.
     */
    private void draw(float[] vpMatrix, float zoom) {


        GLES20.glUseProgram(program);
        GLES20.glUniform1f(timeLoc, elapsedTime);
        GLES20.glUniform1f(zoomLoc, zoom);

        ((Buffer) vertexBuffer).position(PARTICLE_SIZE_FLOATS - 5);
        // Position 0 is the size float. Each later attribute shifts the start by one float while
        // sharing the 20-byte stride, and the buffer position must be set before each pointer call
        // because that call reads it.
        GLES20.glVertexAttribPointer(sizeLoc, 1, GLES20.GL_FLOAT, false,
                PARTICLE_STRIDE_BYTES, vertexBuffer);
        GLES20.glEnableVertexAttribArray(sizeLoc);


        ((Buffer) vertexBuffer).position(PARTICLE_SIZE_FLOATS - 4);
        GLES20.glVertexAttribPointer(delayLoc, 1, GLES20.GL_FLOAT, false,
                PARTICLE_STRIDE_BYTES, vertexBuffer);
        GLES20.glEnableVertexAttribArray(delayLoc);



        ((Buffer) vertexBuffer).position(PARTICLE_SIZE_FLOATS - 3);
        // Three floats from offset 2 give x, y and z; the fourth component of the shader's vec4
        // defaults to 1.0.
        GLES20.glVertexAttribPointer(positionLoc, PARTICLE_X_COUNT+1, GLES20.GL_FLOAT,
                false, PARTICLE_STRIDE_BYTES, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);

        GLES20.glEnable(GLES20.GL_BLEND);

        if(style != 7){

            // Source plus destination times one minus source: a screen-style blend that brightens
            // toward white. Style 7 instead adds both in full.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
        }
        else{
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
        }

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);




        // The sampler reads texture unit 0, matching the unit activated above.
        GLES20.glUniform1i(textureSamplerLoc, 0);

        // vpMatrix must hold 16 floats in column-major order, as glUniformMatrix4fv expects with
        // transpose false.
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, vpMatrix, 0);


        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, NUM_PARTICLES);

    }


    /**
     * Creates a GL texture from a drawable resource and returns its handle, throwing if GL could
     * not generate one; needs a current GL context.
     */
    public static int loadTexture(Resources r ,int resourceId) {
        int[] textureHandle = new int[1];

        GLES20.glGenTextures(1, textureHandle, 0);

        if (textureHandle[0] != 0) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false; // No pre-scaling

            Bitmap bitmap = BitmapFactory.decodeResource(r, resourceId, options);


            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureHandle[0]);


            // Nearest minification avoids the default mipmapped filter, which would leave the
            // texture incomplete because no mipmaps are generated.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);

            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);


            // texImage2D has copied the pixels into GL, so the bitmap's memory can be released
            // here.
            bitmap.recycle();
        }

        if (textureHandle[0] == 0) {
            throw new RuntimeException("Error loading texture.");
        }

        return textureHandle[0];
    }

    /**
     * Writes count particles with spawn time startTime into the ring, each at the slot after the
     * previous one. After slot 799 the next write wraps to 0, so the 801st particle overwrites the
     * first.
     */
    public void spawnParticles(float startTime, int count) {
        try {
            for (int i = 0; i < count; i++) {
                // baseIndex is taken before headIndex advances; for example, headIndex 3 gives
                // floats 15 to 19.
                writeIndex = baseIndex = headIndex * PARTICLE_SIZE_FLOATS;


                headIndex += 1;

                // liveCount stops at 800 once the ring is full.
                if (liveCount < NUM_PARTICLES) liveCount += 1;

                if (headIndex == NUM_PARTICLES) headIndex = 0;


                if ((baseIndex + PARTICLE_SIZE_FLOATS) <= vertexData.length) {
                    // Size ranges from 0.9 to just under 3.9 and scales point size, drift speed
                    // and fade time in the shader.
                    vertexData[writeIndex++] = (0.9f + (3 * random.nextFloat()));
                    vertexData[writeIndex++] = startTime;

                    if (style == 7) {
                        // x lies in [-1.4, 1.4), shifted by -1.5 for style 7 to [-2.9, -0.1).
                        vertexData[writeIndex++] = (-1.4f + (1.4f * 2 * random.nextFloat())) - 1.5f;
                    } else {
                        vertexData[writeIndex++] = (-1.4f + (1.4f * 2 * random.nextFloat()));
                    }

                    if (style == 8) {
                        // y lies in (0, 2], shifted down by 5.6 for style 8 so its rising
                        // particles start below the view.
                        vertexData[writeIndex++] = 2 * (1 - random.nextFloat()) - 5.6f;
                    } else {
                        vertexData[writeIndex++] = 2 * (1 - random.nextFloat());
                    }

                    // z lies in (-1, 1].
                    vertexData[writeIndex++] = 2 * (0.5f - random.nextFloat());

                    ((Buffer) vertexBuffer).position(baseIndex);

                    // Copies only the five changed floats; the position is then reset to 0 so
                    // later reads start from the beginning.
                    vertexBuffer.put(vertexData, baseIndex, PARTICLE_SIZE_FLOATS);

                    ((Buffer) vertexBuffer).position(0);
                }
            }
            // Cleared here, but updateAndDraw sets it to the current uptime straight after this
            // call returns.
            lastSpawnTime = 0;
        }catch (Exception e){
            // Abandon the rest of this batch without resetting the spawn time
        }
    }

    public void updateAndDraw(float[] vpMatrix, float touchZoom) {


        switch( type ){
            case NORMAL_RAIN:
                // NORMAL_RAIN spawns 8 particles whenever more than 30 ms has passed. At 60 frames
                // per second that is about every second frame, which fills the 800-slot ring in
                // roughly 3.3 s.
                spawnIntervalMs = 30L ;
                spawnCount = 8 ;
                break ;
            case SLOW_MOTION_RAIN:
                spawnIntervalMs = 180L ;
                spawnCount = 6 ;
                break ;
            // LIGHT_RAIN and BUBBLES keep the spawnCount last set by any instance, because the
            // field is static; it is 0 if no instance has set it. Any other type changes neither
            // field.
            case LIGHT_RAIN:
                spawnIntervalMs = 300L ;
                break ;
            case STAR:
                spawnIntervalMs = 1000L ;
                spawnCount  =2 ;
                break ;
            case BUBBLES:
                spawnIntervalMs = 400L ;
                break ;
            default:
                break ;
        }
        // startTime must be a System.nanoTime value for this to be seconds since creation; the
        // result becomes both u_time and the spawn time of new particles.
        elapsedTime = (System.nanoTime() - startTime) / 1000000000.0f;
        // Spawn timing uses uptime milliseconds, while particle times use nanoTime seconds, and
        // the two clocks are never compared with each other.
        if (SystemClock.uptimeMillis() - lastSpawnTime > spawnIntervalMs) {
            spawnParticles(elapsedTime, spawnCount);
            lastSpawnTime = SystemClock.uptimeMillis();
        }

        draw(vpMatrix, touchZoom);
    }

    /**
     * Sets the GL viewport to the full w by h surface.
     */
    public void setViewport(GL10 gl, int w, int h) {
        GLES20.glViewport(0, 0, w, h);
    }
}
