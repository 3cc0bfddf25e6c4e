/*
 * Button labelled with the category string as literal text, passing the press callback and
 * field_40754 to the superclass; its method_75752 override has an empty body.
 */
package com.ixvovel.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;

@Environment(EnvType.CLIENT)
public class CategoryButton extends class_4185 {

    public CategoryButton(int x, int y, int width, int height, String category, class_4185.class_4241 onPress) {
        super(x, y, width, height, class_2561.method_43470(category), onPress, field_40754);
    }

    @Override
    protected void method_75752(class_332 context, int mouseX, int mouseY, float delta) {
    }
}
