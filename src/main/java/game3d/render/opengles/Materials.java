/*
 * Integer constants for a material table. Ids 0 to 23 name the materials. A second set, offsets 0
 * to 25, names the settings of each material: shading, culling, depth, blending, polygon offset,
 * two texture units with their filters, wrapping and combine modes, vertex colors and priority.
 */
package game3d.render.opengles;

public interface Materials {
   int MATERIAL_OVERLAY_IMAGE = 0;
   int MATERIAL_OVERLAY_PRIM = 1;
   int MATERIAL_BIKE = 2;
   int MATERIAL_SHADOW = 3;
   int MATERIAL_BIKE_GHOST = 4;
   int MATERIAL_RIDER = 5;
   int MATERIAL_RIDER_GHOST = 6;
   int MATERIAL_TRACK_01 = 7;
   int MATERIAL_TRACK_02 = 8;
   int MATERIAL_TRACK_03 = 9;
   int MATERIAL_TRACK_04 = 10;
   int MATERIAL_TRACK_05 = 11;
   int MATERIAL_TRACK_06 = 12;
   int MATERIAL_TRACK_07 = 13;
   int MATERIAL_TRACK_08 = 14;
   int MATERIAL_BACKGROUND_LIGHTS = 15;
   int MATERIAL_SIGNS = 16;
   int MATERIAL_FLAG = 17;
   int MATERIAL_BACKGROUND_01 = 18;
   int MATERIAL_BACKGROUND_02 = 19;
   int MATERIAL_BACKGROUND_03 = 20;
   int MATERIAL_BACKGROUND_04 = 21;
   int MATERIAL_PARTICLE_EFFECTS_ADDITIVE = 22;
   int MATERIAL_PARTICLE_EFFECTS_ADDITIVE_NO_DEPTH_TEST = 23;
   /**
    * Setting offsets restart at 0, so they share values with the material ids; the 26 offsets 0
    * through 25 match MATERIALS_STRIDE.
    */
   int MATERIALS_SHADING = 0;
   int MATERIALS_BACKFACE_CULLING = 1;
   int MATERIALS_LIGHTING_ENABLED = 2;
   int MATERIALS_DEPTH_TEST_ENABLED = 3;
   int MATERIALS_DEPTH_WRITE_ENABLED = 4;
   int MATERIALS_DEPTH_FUNC = 5;
   int MATERIALS_BLEND_ENABLED = 6;
   int MATERIALS_BLEND_SRC = 7;
   int MATERIALS_BLEND_DST = 8;
   int MATERIALS_BUMP = 9;
   int MATERIALS_POLY_OFFSET_FACTOR = 10;
   int MATERIALS_POLY_OFFSET_UNITS = 11;
   int MATERIALS_TEXTURE_UNIT0 = 12;
   int MATERIALS_TEXTURE_UNIT1 = 13;
   int MATERIALS_TEXTURE_MAG_FILTER0 = 14;
   int MATERIALS_TEXTURE_MAG_FILTER1 = 15;
   int MATERIALS_TEXTURE_MIN_FILTER0 = 16;
   int MATERIALS_TEXTURE_MIN_FILTER1 = 17;
   int MATERIALS_TEXTURE_WRAP_S0 = 18;
   int MATERIALS_TEXTURE_WRAP_S1 = 19;
   int MATERIALS_TEXTURE_WRAP_T0 = 20;
   int MATERIALS_TEXTURE_WRAP_T1 = 21;
   int MATERIALS_TEXTURE_COMBINE0 = 22;
   int MATERIALS_TEXTURE_COMBINE1 = 23;
   int MATERIALS_VCOLORS_ENABLED = 24;
   int MATERIALS_PRIORITY = 25;
   int MATERIALS_STRIDE = 26;
   /**
    * Equals the number of material ids, 0 through 23.
    */
   int MATERIALS_COUNT = 24;
   /**
    * At -1 these lie outside the 0 to 25 offset range, so they name no slot of a record.
    */
   int MATERIALS_PSP_MIPMAP_MODE = -1;
   int MATERIALS_PSP_MIPMAP_OFFSET = -1;
   int MATERIALS_PSP_MIPMAP_SLOPE = -1;
}
