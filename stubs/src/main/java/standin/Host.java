// Stand-in host: the loader and the running game around the mod. It boots the game's registries,
// constructs each @Mod class with its mod bus and ModContainer, registers the @EventBusSubscriber
// classes (each @SubscribeEvent method on the bus its event belongs to), fires the registration and
// setup events, starts a server with data packs, lets players join (the first one is this JVM's
// client player), ticks both sides and carries block and player state from the server to the client.
package standin;

import com.alviza.attributesetter.AttributeSetter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import mezz.jei.library.StandinJei;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Keeps the mod buses, containers and roots that boot fills, plus the server, its client player
 * and the extra packs that startServer and joinPlayer set. startServer boots the game if needed;
 * joinPlayer, tick, reload and craft need a started server. Each tick advances the overworld,
 * copies the server player's state onto the local player and then ticks the client. The
 * right-click actions post NeoForge's interaction event first and return its result when it is
 * cancelled.
 */
public final class Host {
    /** The libraries the mod may use, present unless named in the system property standin.absentMods. */
    private static final List<String> LIBRARIES = List.of("minecraft", "neoforge", "attributesetter", "farmersdelight", "jei", "cuisinedelight");
    /** Classes whose loading registers a library's content. */
    private static final List<String> BOOTSTRAP = List.of(
            "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.world.entity.EntityType", "net.minecraft.core.component.DataComponents",
            "net.minecraft.core.particles.ParticleTypes");

    /** Classes whose loading registers a present library's own content. */
    private static final Map<String, List<String>> LIBRARY_CONTENT = Map.of(
            "farmersdelight", List.of("vectorwing.farmersdelight.common.registry.ModBlocks",
                    "vectorwing.farmersdelight.common.registry.ModItems", "vectorwing.farmersdelight.common.registry.ModBlockEntityTypes",
                    "vectorwing.farmersdelight.common.registry.ModSounds"),
            "cuisinedelight", List.of("dev.xkmc.cuisinedelight.init.registrate.CDItems"));

    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<Path> MOD_ROOTS = new ArrayList<>();
    private static RegistryAccess registryAccess;
    private static Path gameRoot;
    private static MinecraftServer server;
    private static ServerPlayer clientsPlayer;
    private static List<Path> extraPacks = List.of();

    private Host() {
    }

    // -- loading ---------------------------------------------------------------------------------

    /** Boots the game and loads the mods (once per JVM). */
    public static synchronized void boot() {
        if (registryAccess != null) return;
        if (!MixinAgent.active()) {
            throw new IllegalStateException("Run with -javaagent:<stubs jar>=foodattributes.mixins.json so the mod's mixins apply");
        }
        Set<String> absent = Set.of(System.getProperty("standin.absentMods", "").split(","));
        LIBRARIES.stream().filter(id -> !absent.contains(id)).forEach(ModList.get()::add);
        BOOTSTRAP.forEach(Host::load);
        LIBRARY_CONTENT.forEach((lib, classes) -> {
            if (ModList.get().isLoaded(lib)) classes.forEach(Host::load);
        });
        registryAccess = new RegistryAccess();
        BuiltInRegistries.ALL.forEach(registryAccess::add);
        registryAccess.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        registryAccess.add(DamageTypes.bootstrap());
        gameRoot = DataPacks.rootOf(Host.class.getResource("Host.class"), "standin/Host.class");

        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        try {
            for (URL toml : Collections.list(Host.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                Path root = DataPacks.rootOf(toml, "META-INF/neoforge.mods.toml");
                String text;
                try (InputStream in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
                if (!id.find()) continue;
                MOD_ROOTS.add(root);
                namespaces.add(id.group(1));
                loadMod(id.group(1), root);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LIBRARIES.stream().filter(ModList.get()::isLoaded).forEach(namespaces::add);
        Language.load(namespaces);

        List<Registry<?>> registries = new ArrayList<>(BuiltInRegistries.ALL);
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        registries.forEach(r -> postModBus(new RegisterEvent(r)));
        postModBus(new EntityAttributeModificationEvent());
        postModBus(new RegisterPayloadHandlersEvent());
        postModBus(new FMLCommonSetupEvent());
        ClientFrame.registerClient(MOD_BUSES);
        postModBus(new FMLLoadCompleteEvent());
        StandinJei.start();
        MixinTargets.loadAll();
        MixinAgent.checkErrors();
    }

    private static void load(String className) {
        try {
            Class.forName(className, true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void loadMod(String modId, Path root) throws IOException {
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);
        MOD_BUSES.add(modBus);
        MODS.add(container);
        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.').replaceAll("\\.class$", "");
                        if (descriptor.equals("L" + Mod.class.getName().replace('.', '/') + ";")) modClasses.add(name);
                        if (descriptor.equals("L" + EventBusSubscriber.class.getName().replace('.', '/') + ";")) subscribers.add(name);
                        return null;
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        try {
            for (String name : modClasses) construct(Class.forName(name), modBus, container);
            for (String name : subscribers) {
                Class<?> type = Class.forName(name);
                EventBusSubscriber info = type.getAnnotation(EventBusSubscriber.class);
                // Only subscribers whose modid names this mod exactly and whose sides include the
                // client are registered; one with an empty modid is skipped here, whereas FML
                // falls back to the owning mod.
                if (info.modid().equals(modId) && Arrays.asList(info.value()).contains(Dist.CLIENT)) subscribe(type, modBus);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load mod " + modId, e);
        }
    }

    private static void construct(Class<?> modClass, IEventBus modBus, ModContainer container) throws ReflectiveOperationException {
        for (Constructor<?> c : modClass.getDeclaredConstructors()) {
            Object[] args = Arrays.stream(c.getParameterTypes()).map(t -> t == IEventBus.class ? modBus
                    : t == ModContainer.class ? container : t == Dist.class ? Dist.CLIENT : null).toArray();
            if (Arrays.asList(args).contains(null)) continue;
            c.setAccessible(true);
            c.newInstance(args);
            return;
        }
        throw new IllegalStateException("No usable constructor on " + modClass);
    }

    /** Each static @SubscribeEvent method goes on the mod bus for mod-bus events, else on the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method m : type.getDeclaredMethods()) {
            SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
            if (sub == null) continue;
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                throw new IllegalStateException("Bad @SubscribeEvent method " + m);
            }
            m.setAccessible(true);
            Class<Event> event = (Class<Event>) m.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> call = e -> {
                try {
                    m.invoke(null, e);
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Listener " + m + " failed", ex.getCause() != null ? ex.getCause() : ex);
                }
            };
            bus.addListener(sub.priority(), sub.receiveCanceled(), event, call);
        }
    }

    public static void postModBus(Event event) {
        MOD_BUSES.forEach(bus -> bus.post(event));
    }

    public static List<ModContainer> mods() {
        return MODS;
    }

    // -- the server and its data -----------------------------------------------------------------

    /** Starts a fresh server (configs back at their defaults) with the game's, the mods' and these data packs. */
    public static synchronized MinecraftServer startServer(Path... packs) {
        boot();
        if (server != null) stopServer();
        MODS.forEach(m -> m.getConfigs().forEach(spec -> spec.resetToDefaults()));
        extraPacks = List.of(packs);
        server = new MinecraftServer(registryAccess, Host::blockChanged);
        ClientFrame.startClient(new ClientLevel(registryAccess, server.getRecipeManager()));
        loadData();
        return server;
    }

    public static synchronized void stopServer() {
        if (server == null) return;
        List.copyOf(server.getPlayerList().getPlayers()).forEach(Host::logout);
        server = null;
    }

    /** Runs /reload: every reload listener again, then the data goes to every player. */
    public static void reload() {
        loadData();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), null));
    }

    private static void loadData() {
        List<Path> roots = new ArrayList<>();
        roots.add(gameRoot.resolve("data"));
        MOD_ROOTS.forEach(r -> roots.add(r.resolve("data")));
        extraPacks.forEach(p -> roots.add(p.resolve("data")));
        ResourceManager manager = new ResourceManager(DataPacks.existing(roots));
        List<Registry<?>> tagged = new ArrayList<>(BuiltInRegistries.ALL);
        tagged.add(registryAccess.registryOrThrow(Registries.DAMAGE_TYPE));
        DataPacks.loadTags(manager, tagged);
        List<PreparableReloadListener> listeners = new ArrayList<>(List.of(server.getRecipeManager(), new AttributeSetter()));
        listeners.addAll(NeoForge.EVENT_BUS.post(new AddReloadListenerEvent(registryAccess)).getListeners());
        listeners.forEach(l -> l.reload(manager));
    }

    public static MinecraftServer server() {
        return server;
    }

    public static ServerLevel level() {
        return server.overworld();
    }

    public static Minecraft client() {
        return Minecraft.getInstance();
    }

    // -- players ---------------------------------------------------------------------------------

    /** A player joins; the first one is the client's own player. */
    public static ServerPlayer joinPlayer() {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        // Every player starts at 0.5, 64, 0.5 here rather than at the level's spawn point.
        player.setPos(0.5, 64, 0.5);
        server.getPlayerList().getPlayers().add(player);
        server.overworld().addFreshEntity(player);
        if (clientsPlayer == null) {
            clientsPlayer = player;
            ClientFrame.joinClient(player);
            syncClientPlayer();
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.getPlayerList(), player));
        return player;
    }

    public static void logout(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        server.getPlayerList().getPlayers().remove(player);
        player.discard();
        if (player == clientsPlayer) {
            clientsPlayer = null;
            ClientFrame.leaveClient();
        }
    }

    public static Player clientPlayerOf(ServerPlayer player) {
        return player == clientsPlayer ? client().player : null;
    }

    public static ServerPlayer serverPlayerOf(Player clientPlayer) {
        return clientPlayer != null && clientPlayer == client().player ? clientsPlayer : null;
    }

    // -- ticking and the server -> client state --------------------------------------------------

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Only the overworld ticks and no ServerTickEvent is posted here, unlike the game's
            // server tick.
            server.overworld().tick();
            syncClientPlayer();
            ClientFrame.tick();
        }
    }

    /** What the server tells the client about its own player: inventory, health, food, effects, attributes. */
    private static void syncClientPlayer() {
        LocalPlayer local = client().player;
        if (clientsPlayer == null || local == null) return;
        Inventory from = clientsPlayer.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) local.getInventory().setItem(i, from.getItem(i).copy());
        local.getInventory().selected = from.selected;
        local.getAttributes().getInstances().forEach(inst -> {
            var serverInstance = clientsPlayer.getAttribute(inst.getAttribute());
            if (serverInstance == null || !inst.getAttribute().value().isClientSyncable()) return;
            inst.setBaseValue(serverInstance.getBaseValue());
            inst.removeModifiers();
            serverInstance.getModifiers().forEach(inst::addTransientModifier);
        });
        local.setHealth(clientsPlayer.getHealth());
        local.setAbsorptionAmount(clientsPlayer.getAbsorptionAmount());
        local.getFoodData().setFoodLevel(clientsPlayer.getFoodData().getFoodLevel());
        local.getFoodData().setSaturation(clientsPlayer.getFoodData().getSaturationLevel());
        local.getActiveEffects().forEach(e -> local.removeEffect(e.getEffect()));
        // Effects are rebuilt from effect, duration and amplifier only, so the ambient, particle
        // and icon flags take the constructor's defaults rather than the server's.
        clientsPlayer.getActiveEffects().forEach(e -> local.addEffect(
                new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier())));
    }

    /** A block changed on the server: the client's world gets the block and a copy of its block entity. */
    private static void blockChanged(ServerLevel level, BlockPos pos) {
        ClientLevel clientLevel = client().level;
        if (clientLevel == null) return;
        BlockState state = level.getBlockState(pos);
        clientLevel.setBlockAndUpdate(pos, state);
        BlockEntity serverBe = level.getBlockEntity(pos);
        BlockEntity clientBe = clientLevel.getBlockEntity(pos);
        if (serverBe != null && clientBe != null) {
            clientBe.loadWithComponents(serverBe.saveWithoutMetadata(registryAccess), registryAccess);
        }
    }

    // -- what a player does ----------------------------------------------------------------------

    /** Right click on a block face, as the game handles it (RightClickBlock first, honouring its result). */
    public static InteractionResult useItemOn(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        // The hit location is always Vec3.ZERO, and NeoForge's onItemUseFirst step, which the game
        // runs before the block's own use, is skipped here.
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, face, pos, false);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        BlockState state = player.level().getBlockState(pos);
        boolean bypass = player.isShiftKeyDown() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        if (event.getUseBlock().isTrue() || (event.getUseBlock().isDefault() && !bypass)) {
            ItemInteractionResult r = state.getBlock().useItemOn(stack, state, player.level(), pos, player, hand, hit);
            if (r.result().consumesAction()) return r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.getBlock().useWithoutItem(state, player.level(), pos, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        if (!stack.isEmpty() && !event.getUseItem().isFalse()) {
            return stack.getItem().useOn(new UseOnContext(player, hand, hit));
        }
        return InteractionResult.PASS;
    }

    /** Right click with the item in a hand (RightClickItem first). */
    public static InteractionResult useItem(Player player, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) return event.getCancellationResult();
        ItemStack stack = player.getItemInHand(hand);
        // No item cooldown check happens here; the game refuses a use while the item is on
        // cooldown.
        InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
        if (result.object() != stack) player.setItemInHand(hand, result.object());
        return result.result();
    }

    /** Right click on an entity (EntityInteract first). */
    public static InteractionResult interactOn(Player player, Entity target, InteractionHand hand) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, hand, target));
        // Without a cancelling listener this always returns PASS; the game would go on to the
        // entity's own interact and the held item's interactLivingEntity.
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /** A player breaks a block: the block's own drops, then it is gone. */
    public static void breakBlock(Player player, BlockPos pos) {
        BlockState state = player.level().getBlockState(pos);
        // No BreakEvent is posted, and playerWillDestroy and the harvest check are skipped; drops
        // are taken before the block is removed, where the game removes it first.
        state.getBlock().playerDestroy(player.level(), player, pos, state, player.level().getBlockEntity(pos));
        player.level().removeBlock(pos, false);
    }

    /** Uses a food or drink to its end, ticking the game while the player eats. */
    public static void eat(Player player, InteractionHand hand) {
        useItem(player, hand);
        // Eating stops after at most 200 ticks even if the player is still using the item.
        for (int i = 0; i < 200 && player.isUsingItem(); i++) tick(1);
    }

    /**
     * Crafts what the 3x3 grid (row by row, missing cells empty) makes, as taking the result does:
     * ItemCraftedEvent with the grid, one of each ingredient used up (remainders stay), the result to the player.
     */
    public static ItemStack craft(ServerPlayer player, ItemStack... grid) {
        List<ItemStack> cells = new ArrayList<>(Arrays.asList(grid));
        while (cells.size() < 9) cells.add(ItemStack.EMPTY);
        CraftingInput input = CraftingInput.of(3, 3, cells);
        var recipe = server.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, player.level());
        if (recipe.isEmpty()) return ItemStack.EMPTY;
        ItemStack result = recipe.get().value().assemble(input, registryAccess);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, result, new SimpleContainer(cells.toArray(ItemStack[]::new))));
        for (ItemStack cell : cells) {
            if (cell.isEmpty()) continue;
            // Remainders come from each stack's getCraftingRemainingItem rather than the recipe's
            // getRemainingItems, and onCraftedBy is never called on the result.
            ItemStack remainder = cell.getCraftingRemainingItem();
            cell.shrink(1);
            if (!remainder.isEmpty()) player.getInventory().placeItemBackInInventory(remainder);
        }
        player.getInventory().placeItemBackInInventory(result.copy());
        return result;
    }

    public static RegistryAccess registryAccess() {
        return registryAccess;
    }
}
