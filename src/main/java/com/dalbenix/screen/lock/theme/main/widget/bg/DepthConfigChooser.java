package com.dalbenix.screen.lock.theme.main.widget.bg;

class DepthConfigChooser extends ComponentSizeChooser
{
    final MeshGlView view;

    /**
     * Chooses an 8-bit RGB configuration without alpha.
     * 
     * @param glView Owning view
     * @param withDepth True to include a 16-bit depth buffer
     */
    public DepthConfigChooser(MeshGlView glView, boolean withDepth)
    {
        // Red, green and blue at 8 bits, alpha 0. Depth is 16 bits, or none when withDepth is
        // false.
        super(glView, 8, 8, 8, 0, withDepth
                ? 16
                : 0, 0);
        view = glView;
    }

}
