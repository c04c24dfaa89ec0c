/*
 * Build-time settings for the 3D renderer, held as static final constants that other code reads to
 * choose the renderer, texture format, OpenGL ES setup, camera range and culling. Several flags
 * are derived from a base value: RENDERER decides which RENDERER_* flag is true,
 * TEXTURE_COMPRESSION decides which TEXTURE_COMPRESSED_* flag is true, and
 * OPENGL_ES_ANDROID_NATIVE follows the OpenGL ES renderer flag. Changing a base value changes
 * every flag derived from it at the next build.
 */
package render3d;

public interface Render3dFeatures {

	/* Texture compression types */
	public static final int TEXTURE_COMPRESSION_NONE = 0;
	public static final int TEXTURE_COMPRESSION_PVRTC = 1;
	public static final int TEXTURE_COMPRESSION_DDS = 2;
	public static final int TEXTURE_COMPRESSION_INDEXED = 3;

	/**
	 * With NONE selected, all three TEXTURE_COMPRESSED_* flags below are false; choosing PVRTC,
	 * DDS or INDEXED makes exactly the matching one true.
	 */
	public static final int TEXTURE_COMPRESSION = TEXTURE_COMPRESSION_NONE;

	/* These are common settings for all the supported toolkits */
	public static final int RENDERER = 3;

	/* Renderers */
	public static final boolean RENDERER_OPENGL_ES = RENDERER == 3;
	/**
	 * Each of these four flags compares RENDERER with one value, so for RENDERER 0 to 3 exactly
	 * one is true; with 3, only RENDERER_OPENGL_ES is.
	 */
	public static final boolean RENDERER_MASCOT = RENDERER == 1;
	public static final boolean RENDERER_M3G = RENDERER == 2;
	public static final boolean RENDERER_2D = RENDERER == 0;
	
	/*OpenGL ES Renderer*/
	/* Use the native Android OpenGL ES implementation */
	public static final boolean OPENGL_ES_ANDROID_NATIVE = RENDERER_OPENGL_ES;

	/* Render API setting */
	public static final int RENDER_API_NONE = 0;
	/**
	 * These use the same numbers as the RENDERER choices: 0 for none, 1 for Mascot, 2 for M3G and
	 * 3 for OpenGL ES.
	 */
	public static final int RENDER_API_MASCOT = 1;
	public static final int RENDER_API_M3G = 2;
	public static final int RENDER_API_OPENGL_ES = 3;
	
	
	public static final boolean OPENGL_ES_LANDSCAPE = false;
	public static final boolean OPENGL_ES_DITHER_ENABLED = true;
	public static final boolean DEBUG_M3G_PROFILE_SCENE_LOADING = false;


	public static final int M3G_RENDERHINT_OVERWRITE_1_1 = 0x10;
	/* Only rasterize front faces */
	public static final boolean M3G_BACKFACE_CULLING = true;
	public static final boolean M3G_PERSPECTIVE_CORRECTION = false;
	public static final boolean M3G_ALPHAWRITE_ALWAYS_OFF = false;
	public static final boolean M3G_ALPHAWRITE_ALWAYS_ON = false;
	public static final boolean M3G_TEXTURE_FILTERING = false;
	public static final boolean M3G_ANTIALIASING = false;
	public static final boolean M3G_OVERWRITE = false;
	public static final boolean M3G_DIRECT_RENDERER = false;
	/** Maximum number of concurrent particles */
	public static final int PARTICLES_MAX_CONCURRENT = ParticleSystem3D.MAX_PARTICLES;
	public static final boolean M3G_COLORKEY_NEEDS_ALPHA = false;
	public static final boolean OPENGL_ES_USE_DIRECTBUFFERS = true;
	public static final boolean OPENGL_ES_USE_DRAWTEXTURE = false;
	public static final boolean OPENGL_ES_USE_FLOAT_DOMAIN = true;
	public static final boolean TEXTURE_COMPRESSED_INDEXED = TEXTURE_COMPRESSION==TEXTURE_COMPRESSION_INDEXED;
	public static final boolean TEXTURE_COMPRESSED_PVRTC = TEXTURE_COMPRESSION==TEXTURE_COMPRESSION_PVRTC;
	public static final boolean TEXTURE_COMPRESSED_DDS = TEXTURE_COMPRESSION==TEXTURE_COMPRESSION_DDS;
	public static final boolean TEXTURE_UNCOMPRESSED_SHORT = true;
	public static final boolean OPENGL_ES_10_SEPARATE_COLOR_BUFFERS = true;
	public static final boolean OPENGL_ES_BIGENDIAN = true;
	
	public static final boolean OPENGL_ES_MULTIPASS_MATERIALS = false;
	public static final boolean OPENGL_ES_PROJECTED_SPOTS_SUPPORTED = false;
	public static final boolean OPENGL_ES_MULTIPASS = false;
	public static final boolean OPENGL_ES_SHADOW_MAPPING_ENABLED = false;
	
	// GLESv1
	public static final int OPENGL_ES_VERSION_10 = 0;
	// GLESv1.1	
	public static final int OPENGL_ES_VERSION_11 = 1;
	// Android native implementation
	public static final int OPENGL_ES_VERSION_10_ANDROID_NATIVE = 2;
	
	/* The OpenGL ES version in use */
	public static final int OPENGL_ES_VERSION = OPENGL_ES_VERSION_10_ANDROID_NATIVE;

	public static final boolean OPENGL_ES_SUPPRESS_WARNINGS = false;
	public static final boolean OPENGL_ES_SWAPBUFFERS = true;

	/**
	 * Asks for eight bits each of red, green and blue, a 16-bit depth size and no alpha bits.
	 */
	public static final int OPENGL_ES_RED_SIZE = 8;
	public static final int OPENGL_ES_GREEN_SIZE = 8;
	public static final int OPENGL_ES_BLUE_SIZE = 8;
	public static final int OPENGL_ES_DEPTH_SIZE = 16;
	public static final int OPENGL_ES_ALPHA_SIZE = 0;
	public static final int OPENGL_ES_NUM_TEXTURE_UNITS = 2;
	

	/* Reverse the face winding in mascot renderer */
	public static final boolean MASCOT_REVERSEWINDING = false;
	public static final boolean MASCOT_EMULATOR_CLIPPING_FIX = true;

	//Indicate renderer configuration dependant resources
	public static final boolean PSP_VERTEX_DATA = false;
	/**
	 * With PSP_VERTEX_DATA false this evaluates to -1; setting it true gives 0.
	 */
	public static final int TEXTURE_PRELOAD_PRIORITY = (PSP_VERTEX_DATA ? 0 : -1);

	/* Camera settings. */
	public static final int CAMERA_FOV = 768;
	/**
	 * The far plane lies 64 times as far as the near plane: 65536 / 1024.
	 */
	public static final int CAMERA_NEAR_PLANE_DISTANCE = 1024;
	public static final int CAMERA_FAR_PLANE_DISTANCE = 65536;
	public static final int FOG_NEAR_PERCENTAGE = 90;
	/**
	 * 1==1 is a constant true expression, so both on-demand flags are true.
	 */
	public static final boolean FREE_ON_DEMAND_ENABLED = 1==1; 
	public static final boolean LOAD_ON_DEMAND_ENABLED = 1==1;
	public static final boolean INVERT_X = false;
	public static final boolean INVERT_Y = false;
	public static final boolean INVERT_Z = false;
	public static final boolean DEBUG_GEOMETRY = false;
	public static final boolean DEBUG_PROFILE = false;
	public static final boolean FOG_ENABLED = false;
	public static final boolean DEBUG_CULLING = false;
	/**
	 * Culling is on, with the sphere test enabled and the AABB test disabled.
	 */
	public static final boolean CULLING_ENABLED = true;
	public static final boolean CULLING_SPHERE_ENABLED = true;
	public static final boolean CULLING_AABB_ENABLED = false;
	/** Don't fail model loading when AmdlM3G model has no data set in it. */
	public static final boolean ALLOW_EMPTY_MODELS = false;

}
