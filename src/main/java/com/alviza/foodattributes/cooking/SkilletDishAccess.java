package com.alviza.foodattributes.cooking;

/**
 * Duck interface giving access to the {@link DishData} stored on a skillet.
 */
public interface SkilletDishAccess {
    /**
     * The foodattributes$ prefix avoids name clashes in implementing classes.
     */
    DishData foodattributes$getDish();

    void foodattributes$setDish(DishData dish, boolean notify);
}
