/*
 * Two render scope values, 1 and 2.
 */
package game3d.render;

public interface RenderScopes {

	int RENDER_SCOPE_DEFAULT = 1;
	int RENDER_SCOPE_DYNAMIC_LIGHT = 2;
	
}
