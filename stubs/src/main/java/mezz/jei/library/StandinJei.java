// Stand-in for JEI's runtime: finds the @JeiPlugin classes, knows the recipe categories (the vanilla
// ones, and Farmer's Delight's when it is loaded), keeps the decorators plugins add, and shows a recipe
// by handing its slots to each decorator of its category.
package mezz.jei.library;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.gui.ingredient.IRecipeSlotView;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.category.extensions.IRecipeCategoryDecorator;
import mezz.jei.api.registration.IAdvancedRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModList;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import standin.Host;

public final class StandinJei {
    private static final Map<ResourceLocation, RecipeType<?>> CATEGORIES = new LinkedHashMap<>();
    private static final Map<ResourceLocation, List<IRecipeCategoryDecorator<?>>> DECORATORS = new LinkedHashMap<>();

    private StandinJei() {
    }

    private record Slot(RecipeIngredientRole getRole, Optional<ItemStack> getDisplayedItemStack) implements IRecipeSlotView {
    }

    private record Category(RecipeType<Object> getRecipeType) implements IRecipeCategory<Object> {
    }

    /** Starts JEI (when it is loaded): the categories, then each @JeiPlugin's registerAdvanced. */
    public static synchronized void start() {
        CATEGORIES.clear();
        DECORATORS.clear();
        if (!ModList.get().isLoaded("jei")) return;
        List<RecipeType<?>> types = new ArrayList<>(List.of(RecipeTypes.CRAFTING, RecipeTypes.SMELTING, RecipeTypes.SMOKING,
                RecipeTypes.BLASTING, RecipeTypes.CAMPFIRE_COOKING));
        if (ModList.get().isLoaded("farmersdelight")) {
            types.add(RecipeType.create("farmersdelight", "cooking", Object.class));
            types.add(RecipeType.create("farmersdelight", "cutting", Object.class));
        }
        types.forEach(t -> CATEGORIES.put(t.getUid(), t));
        IJeiHelpers helpers = uid -> Optional.ofNullable(CATEGORIES.get(uid));
        IAdvancedRegistration registration = new IAdvancedRegistration() {
            @Override
            public <T> void addRecipeCategoryDecorator(RecipeType<T> recipeType, IRecipeCategoryDecorator<T> decorator) {
                DECORATORS.computeIfAbsent(recipeType.getUid(), k -> new ArrayList<>()).add(decorator);
            }

            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }
        };
        for (String name : findPlugins()) {
            try {
                ((IModPlugin) Class.forName(name).getDeclaredConstructor().newInstance()).registerAdvanced(registration);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not construct the JEI plugin " + name, e);
            }
        }
    }

    /** The classes annotated @JeiPlugin in every class path root that holds a mod (META-INF/neoforge.mods.toml). */
    private static List<String> findPlugins() {
        String descriptor = "L" + JeiPlugin.class.getName().replace('.', '/') + ";";
        List<String> found = new ArrayList<>();
        try {
            for (URL toml : Collections.list(StandinJei.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                try (Stream<Path> files = Files.walk(rootOf(toml))) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        ClassReader reader = new ClassReader(Files.readAllBytes(file));
                        reader.accept(new ClassVisitor(Opcodes.ASM9) {
                            @Override
                            public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                                if (desc.equals(descriptor)) found.add(reader.getClassName().replace('/', '.'));
                                return null;
                            }
                        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static Path rootOf(URL toml) throws IOException {
        String url = toml.toString();
        if (url.startsWith("jar:")) {
            URI jar = URI.create(url.substring(0, url.indexOf("!/") + 2));
            try {
                return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException e) {
                return FileSystems.getFileSystem(jar).getPath("/");
            }
        }
        try {
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** The known category with this id, as IJeiHelpers.getRecipeType finds it. */
    public static Optional<RecipeType<?>> getRecipeType(ResourceLocation uid) {
        return Optional.ofNullable(CATEGORIES.get(uid));
    }

    public static List<IRecipeCategoryDecorator<?>> getDecorators(RecipeType<?> type) {
        return List.copyOf(DECORATORS.getOrDefault(type.getUid(), List.of()));
    }

    /** The JEI category that shows recipes of this vanilla recipe type, if JEI knows one. */
    public static Optional<RecipeType<?>> categoryOf(net.minecraft.world.item.crafting.RecipeType<?> type) {
        String path = type.id().equals("campfire_cooking") ? "campfire" : type.id();
        return getRecipeType(ResourceLocation.withDefaultNamespace(path));
    }

    /** Shows a recipe of the server's RecipeManager: the first stack of each ingredient, and its result. */
    public static List<ItemStack> show(ResourceLocation recipeId) {
        return show(Host.server().getRecipeManager().byKey(recipeId).orElseThrow(() -> new IllegalArgumentException("No recipe " + recipeId)));
    }

    /** Shows a recipe holder in its category: the first stack of each ingredient as inputs, a copy of its result as output. */
    public static List<ItemStack> show(RecipeHolder<?> holder) {
        RecipeType<?> type = categoryOf(holder.value().getType())
                .orElseThrow(() -> new IllegalArgumentException("JEI has no category for " + holder.id()));
        List<ItemStack> inputs = new ArrayList<>();
        for (Ingredient ingredient : holder.value().getIngredients()) {
            ItemStack[] items = ingredient.getItems();
            inputs.add(items.length == 0 ? ItemStack.EMPTY : items[0]);
        }
        return show(type, holder, inputs, List.of(holder.value().getResultItem(Host.registryAccess()).copy()));
    }

    public static List<ItemStack> show(RecipeType<?> type, List<ItemStack> inputs, List<ItemStack> outputs) {
        return show(type, null, inputs, outputs);
    }

    /**
     * Shows a recipe: one input slot per input (an empty stack makes an empty slot) and one output slot per
     * output, then each decorator of the category draws it. Returns the output stacks the decorators saw.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<ItemStack> show(RecipeType<?> type, Object recipe, List<ItemStack> inputs, List<ItemStack> outputs) {
        if (!CATEGORIES.containsKey(type.getUid())) throw new IllegalArgumentException("JEI has no category " + type.getUid());
        List<IRecipeSlotView> slots = new ArrayList<>();
        inputs.forEach(s -> slots.add(new Slot(RecipeIngredientRole.INPUT, s.isEmpty() ? Optional.empty() : Optional.of(s))));
        outputs.forEach(s -> slots.add(new Slot(RecipeIngredientRole.OUTPUT, s.isEmpty() ? Optional.empty() : Optional.of(s))));
        IRecipeSlotsView view = () -> slots;
        Category category = new Category((RecipeType<Object>) CATEGORIES.get(type.getUid()));
        for (IRecipeCategoryDecorator decorator : getDecorators(type)) {
            decorator.draw(recipe, category, view, new GuiGraphics(176, 166), 0.0, 0.0);
        }
        return outputs;
    }
}
