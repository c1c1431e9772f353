// Stand-in host: the client side of this JVM. At load it fires the client registration events and bakes
// placeholder item models; it holds the client's world and player and ticks them; and it is what a test
// drives as the player's input and screen: key presses, the mouse wheel, shift, typing, GUI frames,
// tooltips and 3D renders, each render returning what was drawn (see Drawn).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import vectorwing.farmersdelight.client.renderer.SkilletItemRenderer;
import vectorwing.farmersdelight.client.renderer.SkilletRenderer;
import vectorwing.farmersdelight.common.registry.ModBlockEntityTypes;
import vectorwing.farmersdelight.common.registry.ModItems;

public final class ClientFrame {
    /** The layer marker (Drawn.Layer) in front of what the open screen draws in a GUI frame. */
    public static final ResourceLocation SCREEN = ResourceLocation.fromNamespaceAndPath("standin", "screen");
    /** The HUD layers in drawing order: the game's own, then those mods registered. */
    private static final Map<ResourceLocation, LayeredDraw.Layer> LAYERS = new LinkedHashMap<>();
    private static ClientLevel nextLevel;
    private static boolean shiftDown;
    private static double mouseX;
    private static double mouseY;

    static {
        LAYERS.put(VanillaGuiLayers.HOTBAR, ClientFrame::hotbar);
        LAYERS.put(VanillaGuiLayers.PLAYER_HEALTH, ClientFrame::health);
        LAYERS.put(VanillaGuiLayers.FOOD_LEVEL, ClientFrame::food);
    }

    private ClientFrame() {
    }

    // -- loading ---------------------------------------------------------------------------------

    /** Fires the client's registration events on the mod buses (Farmer's Delight's own first) and bakes the models. */
    static void registerClient(List<IEventBus> modBuses) {
        Minecraft mc = Minecraft.getInstance();
        boolean fd = ModList.get().isLoaded("farmersdelight");
        post(modBuses, new RegisterKeyMappingsEvent(mc.options));
        post(modBuses, new RegisterGuiLayersEvent(LAYERS));
        RegisterClientExtensionsEvent extensions = new RegisterClientExtensionsEvent();
        if (fd) extensions.registerItem(new IClientItemExtensions() {
            private SkilletItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new SkilletItemRenderer();
                return renderer;
            }
        }, ModItems.SKILLET.get());
        post(modBuses, extensions);
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        if (fd) renderers.registerBlockEntityRenderer(ModBlockEntityTypes.SKILLET.get(), SkilletRenderer::new);
        post(modBuses, renderers);

        Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            URL file = ClientFrame.class.getClassLoader()
                    .getResource("assets/" + id.getNamespace() + "/models/item/" + id.getPath() + ".json");
            if (file != null) models.put(ModelResourceLocation.inventory(id), bake(id, file));
        }
        if (fd) {
            // Farmer's Delight ships the skillet's item model as a builtin/entity one: its item renderer draws it.
            ResourceLocation skillet = BuiltInRegistries.ITEM.getKey(ModItems.SKILLET.get());
            models.putIfAbsent(ModelResourceLocation.inventory(skillet), new SimpleBakedModel(
                    new TextureAtlasSprite(skillet.withPath("item/skillet")), true, true));
        }
        post(modBuses, new ModelEvent.ModifyBakingResult(models));
        mc.getModelManager().setBakedModels(models);
    }

    private static void post(List<IEventBus> modBuses, Event event) {
        modBuses.forEach(bus -> bus.post(event));
    }

    /** A blank model: custom-rendered for a builtin/entity parent, its particle from its textures. */
    private static BakedModel bake(ResourceLocation id, URL file) {
        try (Reader in = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            String parent = json.has("parent") ? json.get("parent").getAsString() : "";
            JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
            String particle = textures.has("particle") ? textures.get("particle").getAsString()
                    : textures.has("layer0") ? textures.get("layer0").getAsString() : id.withPath("item/" + id.getPath()).toString();
            boolean flat = parent.endsWith("item/generated") || parent.endsWith("item/handheld");
            return new SimpleBakedModel(new TextureAtlasSprite(ResourceLocation.parse(particle)),
                    parent.endsWith("builtin/entity"), !flat);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // -- the client's world, player and tick -----------------------------------------------------

    static void startClient(ClientLevel level) {
        nextLevel = level;
    }

    static void joinClient(ServerPlayer player) {
        Minecraft mc = Minecraft.getInstance();
        mc.level = nextLevel;
        mc.player = new LocalPlayer(nextLevel);
        mc.player.setPos(player.getX(), player.getY(), player.getZ());
        nextLevel.setPlayer(mc.player);
        nextLevel.addFreshEntity(mc.player);
    }

    static void leaveClient() {
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.player));
        mc.setScreen(null);
        mc.hitResult = null;
        mc.player = null;
        mc.level = null;
    }

    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (mc.level != null) mc.level.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    // -- input -----------------------------------------------------------------------------------

    /** A press of the key a mapping is bound to (nothing for an unbound one); consumed on the next client tick. */
    public static void press(KeyMapping mapping) {
        if (!mapping.isUnbound()) KeyMapping.click(mapping.getKey());
    }

    /** A press of a keyboard key (GLFW key code): every mapping bound to it gets a click. */
    public static void press(int keyCode) {
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(keyCode));
    }

    /**
     * The mouse wheel: with a screen open it goes to the screen; otherwise MouseScrollingEvent is posted and,
     * unless cancelled, the hotbar selection moves (up: previous slot) on the client and the server.
     */
    public static void scroll(double dy) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) {
            mc.screen.mouseScrolled(mouseX, mouseY, 0, dy);
            return;
        }
        if (mc.player == null || NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, dy, mouseX, mouseY)).isCanceled()) return;
        int slot = Math.floorMod(mc.player.getInventory().selected - (int) Math.signum(dy), 9);
        mc.player.getInventory().selected = slot;
        ServerPlayer serverPlayer = Host.serverPlayerOf(mc.player);
        if (serverPlayer != null) serverPlayer.getInventory().selected = slot;
    }

    public static void setShiftDown(boolean down) {
        shiftDown = down;
    }

    /** What Screen.hasShiftDown() reports. */
    public static boolean isShiftDown() {
        return shiftDown;
    }

    /** Types text into the open screen (its focused widget). */
    public static void type(String text) {
        Minecraft mc = Minecraft.getInstance();
        for (char c : text.toCharArray()) if (mc.screen != null) mc.screen.charTyped(c, 0);
    }

    /** Points the crosshair at a block (null: at nothing). */
    public static void lookAt(BlockPos pos) {
        Minecraft.getInstance().hitResult = pos == null ? null
                : new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
    }

    // -- what is shown ---------------------------------------------------------------------------

    /**
     * One GUI frame: each HUD layer not cancelled by RenderGuiLayerEvent.Pre, behind a Drawn.Layer marker,
     * then the open screen behind a SCREEN marker.
     */
    public static List<Drawn> renderGui() {
        Minecraft mc = Minecraft.getInstance();
        GuiGraphics g = new GuiGraphics(mc);
        DeltaTracker delta = mc.getTimer();
        LAYERS.forEach((name, layer) -> {
            if (NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Pre(g, delta, name, layer)).isCanceled()) return;
            g.bufferSource().record(new Drawn.Layer(name));
            layer.render(g, delta);
            NeoForge.EVENT_BUS.post(new RenderGuiLayerEvent.Post(g, delta, name, layer));
        });
        if (mc.screen != null) {
            g.bufferSource().record(new Drawn.Layer(SCREEN));
            mc.screen.render(g, (int) mouseX, (int) mouseY, delta.getGameTimeDeltaPartialTick(false));
        }
        return g.drawn();
    }

    /** The tooltip the game shows for a stack held by the client's player. */
    public static List<Component> tooltip(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL);
    }

    /** Renders the client world's block entity at pos with its registered renderer (block-local coordinates). */
    public static List<Drawn> renderBlockEntity(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        List<Drawn> drawn = new ArrayList<>();
        BlockEntity blockEntity = mc.level == null ? null : mc.level.getBlockEntity(pos);
        if (blockEntity != null) {
            mc.getBlockEntityRenderDispatcher().render(blockEntity, mc.getTimer().getGameTimeDeltaPartialTick(false),
                    new PoseStack(), drawn::add);
        }
        return drawn;
    }

    /** Renders an item as the game does in the given place (its model's custom renderer, or a plain draw). */
    public static List<Drawn> renderItem(ItemStack stack, ItemDisplayContext context) {
        Minecraft mc = Minecraft.getInstance();
        List<Drawn> drawn = new ArrayList<>();
        mc.getItemRenderer().renderStatic(stack, context, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY,
                new PoseStack(), drawn::add, mc.level, 0);
        return drawn;
    }

    /** Updates the light texture for a frame; returns the night vision scale it used. */
    public static float renderLightTexture(float partialTicks) {
        LightTexture light = Minecraft.getInstance().gameRenderer.lightTexture();
        light.updateLightTexture(partialTicks);
        return light.getNightVisionScale();
    }

    // -- the game's own HUD layers ---------------------------------------------------------------

    private static void hotbar(GuiGraphics g, DeltaTracker delta) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null || Minecraft.getInstance().options.hideGui) return;
        int x = g.guiWidth() / 2 - 91;
        int y = g.guiHeight() - 22;
        g.blitSprite(hud("hotbar"), x, y, 182, 22);
        g.blitSprite(hud("hotbar_selection"), x - 1 + p.getInventory().selected * 20, y - 1, 24, 23);
        for (int i = 0; i < 9; i++) g.renderFakeItem(p.getInventory().getItem(i), x + 3 + i * 20, y + 3);
    }

    /** Hearts, then absorption hearts, ten to a row. */
    private static void health(GuiGraphics g, DeltaTracker delta) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null || Minecraft.getInstance().options.hideGui) return;
        int hearts = (int) Math.ceil(p.getMaxHealth() / 2);
        int health = (int) Math.ceil(p.getHealth());
        int absorption = (int) Math.ceil(p.getAbsorptionAmount());
        for (int i = 0; i < hearts + (absorption + 1) / 2; i++) {
            String sprite = i < hearts ? heart(health - 2 * i, "") : heart(absorption - 2 * (i - hearts), "absorbing_");
            g.blitSprite(hud("heart/" + sprite), g.guiWidth() / 2 - 91 + i % 10 * 8, g.guiHeight() - 39 - i / 10 * 10, 9, 9);
        }
    }

    private static String heart(int left, String kind) {
        return left >= 2 ? kind + "full" : left == 1 ? kind + "half" : "container";
    }

    /** Ten food icons from the right. */
    private static void food(GuiGraphics g, DeltaTracker delta) {
        LocalPlayer p = Minecraft.getInstance().player;
        if (p == null || Minecraft.getInstance().options.hideGui) return;
        int food = p.getFoodData().getFoodLevel();
        for (int i = 0; i < 10; i++) {
            String sprite = food >= 2 * i + 2 ? "food_full" : food == 2 * i + 1 ? "food_half" : "food_empty";
            g.blitSprite(hud(sprite), g.guiWidth() / 2 + 91 - i * 8 - 9, g.guiHeight() - 39, 9, 9);
        }
    }

    private static ResourceLocation hud(String sprite) {
        return ResourceLocation.withDefaultNamespace("hud/" + sprite);
    }
}
