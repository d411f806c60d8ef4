package com.bravoto.mechanicalworkshop.order;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.AllTags;
import com.simibubi.create.api.registry.CreateDataMaps;
import com.simibubi.create.content.fluids.transfer.GenericItemEmptying;
import com.simibubi.create.content.fluids.transfer.GenericItemFilling;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.item.SmartInventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * Mixing in a Basin: a downward-facing basin with the machine two blocks
 * above it. The order goes into the basin and the results are collected from
 * it. Reads the BasinRecipe set; subclasses may bind another machine and
 * recipe set.
 *
 * Fluid ingredients are poured in from carried containers, fluid results are
 * filled into carried empties. Heated recipes need a lit Blaze Burner under
 * the basin, which is fed from the carried stock when the heat is not there.
 */
public class MixerType implements StationType {
	public static final MixerType INSTANCE = new MixerType("mixer");

	private static final int TANK = 1000;

	private final String id;

	protected MixerType(String id) {
		this.id = id;
	}

	@Override
	public String id() {
		return id;
	}

	/** The block counting as the machine here; subclasses may bind another. */
	protected Block machineBlock() {
		return AllBlocks.MECHANICAL_MIXER.get();
	}

	/** This type's recipe catalog; subclasses may bind another recipe type. */
	protected List<? extends RecipeHolder<? extends BasinRecipe>> basinRecipes(Level level) {
		return level.getRecipeManager().getAllRecipesFor(AllRecipeTypes.MIXING.getType());
	}

	/** Whether this type's machine is currently working. */
	protected boolean machineRunning(Level level, BlockPos machine) {
		return level.getBlockEntity(machine) instanceof MechanicalMixerBlockEntity mixer && mixer.running;
	}

	@Override
	@Nullable
	public Station at(Level level, BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (!state.is(AllBlocks.BASIN.get()) || state.getValue(BasinBlock.FACING) != Direction.DOWN)
			return null;
		/* A basin alone is not a station: it needs the machine two blocks
		 * above it. */
		BlockPos mixer = pos.above(2);
		if (!level.getBlockState(mixer).is(machineBlock())
				|| !(level.getBlockEntity(pos) instanceof BasinBlockEntity))
			return null;
		// The basin position fills both of the first two positions; dropOff() is read as the basin
		// everywhere below. The machine position is two blocks up.
		return new Station(this, pos.immutable(), pos.immutable(), mixer.immutable());
	}

	@Override
	public List<OrderRecipe> recipes(Level level) {
		List<OrderRecipe> out = new ArrayList<>();
		for (RecipeHolder<? extends BasinRecipe> holder : basinRecipes(level)) {
			OrderRecipe recipe = convert(holder);
			if (recipe != null)
				out.add(recipe);
		}
		return out;
	}

	/**
	 * Fold the recipe's ingredients into Parts, or decline it: empty
	 * ingredients, chance outputs, more than nine distinct parts, more than
	 * one fluid in or out, fluids larger than a tank, recipes with nothing in
	 * or nothing out, and recipes whose order step exceeds their max crafts.
	 */
	@Nullable
	private OrderRecipe convert(RecipeHolder<? extends BasinRecipe> holder) {
		BasinRecipe recipe = holder.value();

		List<OrderRecipe.Part> parts = new ArrayList<>();
		List<String> keys = new ArrayList<>();
		for (Ingredient ingredient : recipe.getIngredients()) {
			ItemStack[] options = ingredient.getItems();
			if (options.length == 0)
				return null;

			// The key is the option item ids, sorted and joined with "|". Two ingredients with the
			// same options therefore fold into one Part with a higher count, whatever order the
			// options are listed in.
			String key = Arrays.stream(options)
					.map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString())
					.sorted()
					.reduce("", (a, b) -> a + "|" + b);
			int at = keys.indexOf(key);
			if (at >= 0) {
				OrderRecipe.Part old = parts.get(at);
				parts.set(at, new OrderRecipe.Part(old.ingredient(), old.count() + 1, old.example()));
			} else {
				keys.add(key);
				// The first option, at count 1, becomes the part's display example.
				parts.add(new OrderRecipe.Part(ingredient, 1, options[0].copyWithCount(1)));
			}
		}

		// Recipes with more than nine distinct parts, or more than one fluid in or out, are
		// declined.
		if (recipe.getFluidIngredients().size() > 1 || recipe.getFluidResults().size() > 1 || parts.size() > 9)
			return null;
		SizedFluidIngredient fluidIn = recipe.getFluidIngredients().isEmpty()
				? null
				: recipe.getFluidIngredients().get(0);
		if (fluidIn != null && (fluidIn.getFluids().length == 0 || fluidIn.amount() <= 0 || fluidIn.amount() > TANK))
			return null;
		FluidStack fluidOut = recipe.getFluidResults().isEmpty()
				? FluidStack.EMPTY
				: recipe.getFluidResults().get(0).copy();
		if (fluidOut.getAmount() > TANK)
			return null;

		List<ItemStack> itemsOut = new ArrayList<>();
		for (ProcessingOutput result : recipe.getRollableResults()) {
			// Any output rolled by chance declines the whole recipe. Empty result stacks are
			// skipped.
			if (result.getChance() < 1)
				return null;
			if (!result.getStack().isEmpty())
				itemsOut.add(result.getStack().copy());
		}
		if ((parts.isEmpty() && fluidIn == null) || (itemsOut.isEmpty() && fluidOut.isEmpty()))
			return null;
		// Without this check, MAX_BATCH / count would be 0 and maxCrafts would round it up to 1, a
		// batch that needs more than MAX_BATCH of this part.
		for (OrderRecipe.Part p : parts)
			if (p.count() > MAX_BATCH)
				return null;

		OrderRecipe.Mix mix = new OrderRecipe.Mix(List.copyOf(parts), fluidIn, fluidOut,
				List.copyOf(itemsOut), recipe.getRequiredHeat());

		ItemStack example = !parts.isEmpty()
				? parts.get(0).example()
				: filledExample(fluidIn.getFluids()[0]);
		ItemStack product = !itemsOut.isEmpty()
				? itemsOut.get(0).copy()
				: filledExample(fluidOut);
		Ingredient shown = !parts.isEmpty()
				? parts.get(0).ingredient()
				: Ingredient.of(example.getItem());

		OrderRecipe made = new OrderRecipe(holder.id(), this, shown, example, product, mix);
		// A recipe is declined when no allowed batch could ever be a whole step. For example, 300
		// fluid per craft gives a step of 10, but the tank caps crafts at 1000 / 300 = 3.
		return orderStep(made) > maxCrafts(made) ? null : made;
	}

	/** The bucket a recipe's fluid comes in, or a plain bucket — display stock
	 *  for orders with no item in them. */
	private static ItemStack filledExample(FluidStack fluid) {
		Item bucket = fluid.getFluid().getBucket();
		// A fluid whose bucket is air has no bucket of its own, so a plain bucket is shown.
		return new ItemStack(bucket == Items.AIR ? Items.BUCKET : bucket);
	}

	@Override
	public int maxCrafts(OrderRecipe recipe) {
		OrderRecipe.Mix mix = recipe.mix();
		if (mix == null)
			return 1;
		// Each limit is floored by integer division. For example, 250 fluid in gives 1000 / 250 =
		// 4 crafts, and 300 fluid out gives 3. The result never drops below 1.
		int max = MAX_BATCH;
		for (OrderRecipe.Part p : mix.items())
			max = Math.min(max, MAX_BATCH / p.count());
		for (ItemStack s : mix.itemsOut())
			max = Math.min(max, MAX_BATCH / Math.max(1, s.getCount()));
		if (mix.hasFluidIn())
			max = Math.min(max, TANK / mix.fluidInAmount());
		if (mix.hasFluidOut())
			max = Math.min(max, TANK / Math.max(1, mix.fluidOut().getAmount()));
		return Math.max(1, max);
	}

	@Override
	public int orderStep(OrderRecipe recipe) {
		OrderRecipe.Mix mix = recipe.mix();
		if (mix == null || !mix.hasFluidOut())
			return 1;
		// The step is the fewest crafts whose fluid output adds up to whole tanks. For 250 per
		// craft, gcd(1000, 250) is 250 and the step is 4. For 300 per craft, gcd is 100 and the
		// step is 10, since 10 × 300 = 3000.
		int amount = Math.max(1, mix.fluidOut().getAmount());
		return TANK / gcd(TANK, amount);
	}

	private static int gcd(int a, int b) {
		return b == 0 ? a : gcd(b, a % b);
	}

	private static boolean hasBurner(Level level, Station station) {
		BlockState state = level.getBlockState(station.dropOff().below());
		// A burner only counts when its heat level is not NONE.
		return state.is(AllBlocks.BLAZE_BURNER.get())
				&& BasinBlockEntity.getHeatLevelOf(state) != BlazeBurnerBlock.HeatLevel.NONE;
	}

	private static boolean heatOk(Level level, Station station, OrderRecipe.Mix mix) {
		return mix.heat().testBlazeBurner(
				BasinBlockEntity.getHeatLevelOf(level.getBlockState(station.dropOff().below())));
	}

	/**
	 * Would [stack] be taken by the burner under this basin the way a heated
	 * recipe wants it? Asked the same question the burner asks itself
	 * (BlazeBurnerBlock.tryInsert with simulate on), so no item list is kept.
	 */
	private static boolean isFuelFor(Level level, Station station, OrderRecipe.Mix mix, ItemStack stack) {
		if (stack.isEmpty() || !hasBurner(level, station))
			return false;
		// Superheated recipes only count an item as fuel if it carries the special-fuel tag or has
		// a superheated fuel data-map entry.
		if (mix.heat() == HeatCondition.SUPERHEATED
				&& !AllTags.AllItemTags.BLAZE_BURNER_FUEL_SPECIAL.matches(stack)
				&& stack.getItem().builtInRegistryHolder()
					.getData(CreateDataMaps.SUPERHEATED_BLAZE_BURNER_FUELS) == null)
			return false;
		BlockPos pos = station.dropOff().below();
		// This is a simulated insert of a single item, so the burner and the stack stay unchanged.
		return BlazeBurnerBlock
				.tryInsert(level.getBlockState(pos), level, pos, stack.copyWithCount(1), true, false, true)
				.getResult().consumesAction();
	}

	@Override
	public boolean canMake(Level level, Station station, OrderRecipe recipe) {
		OrderRecipe.Mix mix = recipe.mix();
		// A station can make a heated recipe if the heat already passes, or if a lit burner sits
		// below that could be fed.
		return mix == null || heatOk(level, station, mix) || hasBurner(level, station);
	}

	@Override
	public boolean offers(Level level, Station station, OrderRecipe recipe) {
		OrderRecipe.Mix mix = recipe.mix();
		// Unheated recipes are offered at every station.
		return mix == null || mix.heat() == HeatCondition.NONE
				|| canMake(level, station, recipe);
	}

	/** How much of the wanted fluid one of this item would pour into the
	 *  basin; 0 if it pours nothing or another fluid. */
	private static int pours(Level level, ItemStack stack, SizedFluidIngredient wanted) {
		if (stack.isEmpty() || !GenericItemEmptying.canItemBeEmptied(level, stack))
			return 0;
		// This is a simulated empty of a one-item copy, so the given stack is not changed.
		FluidStack fluid = GenericItemEmptying.emptyItem(level, stack.copyWithCount(1), true).getFirst();
		return !fluid.isEmpty() && wanted.ingredient().test(fluid) ? fluid.getAmount() : 0;
	}

	/** How much of the fluid one of this empty takes to be filled; 0 if it
	 *  cannot be filled. */
	private static int holds(Level level, ItemStack stack, FluidStack fluid) {
		if (stack.isEmpty() || !GenericItemFilling.canItemBeFilled(level, stack))
			return 0;
		// The filling query is asked with a full tank of the fluid. Negative answers are treated
		// as 0.
		return Math.max(0, GenericItemFilling.getRequiredAmountForItem(level, stack.copyWithCount(1),
				fluid.copyWithAmount(TANK)));
	}

	@Override
	public StationType.Plan plan(Level level, Station station, OrderRecipe recipe, int wantCrafts,
			@Nullable IItemHandler supply) {
		OrderRecipe.Mix mix = recipe.mix();
		if (supply == null || mix == null)
			return StationType.Plan.NONE;
		// Fluid already in the basin's input tanks counts toward the order, so less of it has to
		// be carried in.
		BasinBlockEntity basin = basin(level, station);
		int present = basin != null && mix.fluidIn() != null
				? fluidAmount(basin.inputTank.getCapability(), mix.fluidIn())
				: 0;
		// Each tried batch count must be a multiple of this step. convert already declined recipes
		// whose step exceeds maxCrafts, so a step of 1 or more always fits below the cap.
		int step = orderStep(recipe);
		/* Largest batch first; only whole order steps are tried. */
		for (int crafts = Math.min(wantCrafts, maxCrafts(recipe)); crafts >= 1; crafts--) {
			if (step > 1 && crafts % step != 0)
				continue;
			StationType.Plan plan = tryPlan(level, station, mix, supply, crafts, present);
			if (plan != null)
				return plan;
		}
		return StationType.Plan.NONE;
	}

	/**
	 * Pick supply slots first-fit for [crafts] batches: the item parts, then
	 * containers to pour the missing fluid, then empties for the fluid result,
	 * then one fuel item when the heat is not there yet. Null if the supply
	 * falls short or the poured fluid would overflow the tank.
	 */
	@Nullable
	private StationType.Plan tryPlan(Level level, Station station, OrderRecipe.Mix mix, IItemHandler supply, int crafts,
			int present) {
		// A working copy of the slot counts. The supply itself is only read, and picks never take
		// more from a slot than this copy has left.
		int[] left = new int[supply.getSlots()];
		for (int i = 0; i < left.length; i++)
			left[i] = supply.getStackInSlot(i).getCount();
		List<StationType.Pick> picks = new ArrayList<>();

		for (OrderRecipe.Part part : mix.items()) {
			int need = part.count() * crafts;
			for (int slot = 0; slot < left.length && need > 0; slot++) {
				ItemStack stack = supply.getStackInSlot(slot);
				if (left[slot] > 0 && part.ingredient().test(stack)) {
					int take = Math.min(need, left[slot]);
					picks.add(new StationType.Pick(slot, take, false));
					left[slot] -= take;
					need -= take;
				}
			}
			if (need > 0)
				return null;
		}

		if (mix.fluidIn() != null) {
			int need = crafts * mix.fluidInAmount() - present;
			int poured = 0;
			for (int slot = 0; slot < left.length && need > 0; slot++) {
				int volume = left[slot] > 0 ? pours(level, supply.getStackInSlot(slot), mix.fluidIn()) : 0;
				if (volume > 0) {
					// Round up to whole containers. For example, 1500 still needed with 1000-unit
					// containers takes 2 and pours 2000. The overshoot is then checked against the
					// tank below.
					int take = Math.min(left[slot], (need + volume - 1) / volume);
					picks.add(new StationType.Pick(slot, take, false));
					left[slot] -= take;
					need -= take * volume;
					poured += take * volume;
				}
			}
			// Whole containers can overshoot the need. The fluid already present plus everything
			// poured must still fit in one tank of 1000.
			if (need > 0 || present + poured > TANK)
				return null;
		}

		if (mix.hasFluidOut()) {
			int need = crafts * mix.fluidOut().getAmount();
			for (int slot = 0; slot < left.length && need > 0; slot++) {
				int volume = left[slot] > 0 ? holds(level, supply.getStackInSlot(slot), mix.fluidOut()) : 0;
				if (volume > 0) {
					// Empties are picked with the flag set; ingredient, container and fuel picks
					// leave it unset.
					int take = Math.min(left[slot], (need + volume - 1) / volume);
					picks.add(new StationType.Pick(slot, take, true));
					left[slot] -= take;
					need -= take * volume;
				}
			}
			if (need > 0)
				return null;
		}

		// At most one fuel item is planned, and only when the burner's current heat does not
		// already pass the recipe's condition.
		if (!heatOk(level, station, mix)) {
			boolean found = false;
			for (int slot = 0; slot < left.length && !found; slot++) {
				if (left[slot] > 0 && isFuelFor(level, station, mix, supply.getStackInSlot(slot))) {
					picks.add(new StationType.Pick(slot, 1, false));
					left[slot]--;
					found = true;
				}
			}
			if (!found)
				return null;
		}
		return new StationType.Plan(crafts, picks);
	}

	@Nullable
	private static BasinBlockEntity basin(Level level, Station station) {
		return level.getBlockEntity(station.dropOff()) instanceof BasinBlockEntity be ? be : null;
	}

	private static boolean anything(IItemHandler handler) {
		for (int i = 0; i < handler.getSlots(); i++)
			if (!handler.getStackInSlot(i).isEmpty())
				return true;
		return false;
	}

	private static int fluidAmount(IFluidHandler tanks, SizedFluidIngredient wanted) {
		int sum = 0;
		// Sums the matching fluid across all tanks, not just the first.
		for (int i = 0; i < tanks.getTanks(); i++)
			if (wanted.ingredient().test(tanks.getFluidInTank(i)))
				sum += tanks.getFluidInTank(i).getAmount();
		return sum;
	}

	private static int fluidAmount(IFluidHandler tanks, FluidStack kind) {
		int sum = 0;
		for (int i = 0; i < tanks.getTanks(); i++)
			if (FluidStack.isSameFluidSameComponents(tanks.getFluidInTank(i), kind))
				sum += tanks.getFluidInTank(i).getAmount();
		return sum;
	}

	private static int itemsInside(SmartInventory inventory, Ingredient ingredient) {
		int sum = 0;
		for (int i = 0; i < inventory.getSlots(); i++)
			if (ingredient.test(inventory.getStackInSlot(i)))
				sum += inventory.getStackInSlot(i).getCount();
		return sum;
	}

	/** Whether the basin still holds the ingredients for one more craft. */
	private static boolean canCraftMore(BasinBlockEntity basin, OrderRecipe.Mix mix) {
		for (OrderRecipe.Part part : mix.items())
			if (itemsInside(basin.getInputInventory(), part.ingredient()) < part.count())
				return false;
		return mix.fluidIn() == null
				|| fluidAmount(basin.inputTank.getCapability(), mix.fluidIn()) >= mix.fluidInAmount();
	}

	@Override
	public void prepare(Level level, Station station, OrderRecipe recipe) {
		BasinBlockEntity basin = basin(level, station);
		OrderRecipe.Mix mix = recipe.mix();
		if (basin == null || mix == null || mix.fluidIn() == null)
			return;
		IFluidHandler tanks = basin.inputTank.getCapability();
		// Nothing is drained when a tank already holds the wanted fluid.
		if (fluidAmount(tanks, mix.fluidIn()) > 0)
			return;
		/* No tank holds the wanted fluid: if none is free either, void the
		 * tanks so the wanted fluid can be poured in. */
		boolean free = false;
		for (int i = 0; i < tanks.getTanks(); i++)
			free |= tanks.getFluidInTank(i).isEmpty();
		if (free)
			return;
		// Every tank is full of other fluids. Draining them discards that fluid, so the wanted one
		// has room to be poured.
		for (int i = 0; i < tanks.getTanks(); i++)
			if (!tanks.getFluidInTank(i).isEmpty())
				tanks.drain(tanks.getFluidInTank(i).copy(), IFluidHandler.FluidAction.EXECUTE);
	}

	@Override
	public boolean canAccept(Level level, Station station) {
		BasinBlockEntity basin = basin(level, station);
		// The station only takes a new order when both basin inventories are empty and the machine
		// is idle.
		return basin != null && !anything(basin.getInputInventory()) && !anything(basin.getOutputInventory())
				&& !machineRunning(level, station.machine());
	}

	@Override
	public boolean canFeed(Level level, Station station) {
		return basin(level, station) != null;
	}

	@Override
	public ItemStack insert(Level level, Station station, ItemStack stack) {
		BasinBlockEntity basin = basin(level, station);
		return basin == null
				? stack
				: ItemHandlerHelper.insertItemStacked(basin.getInputInventory(), stack.copy(), false);
	}

	/**
	 * Unload the carried stacks into the station, last first: fuel goes one
	 * item at a time into the burner, fluid containers are poured into the
	 * basin's tanks with the empties kept, everything else goes into the
	 * basin's input inventory. Returns whether anything moved.
	 */
	@Override
	public boolean feed(Level level, Station station, OrderRecipe recipe, Load carried, Load empties) {
		BasinBlockEntity basin = basin(level, station);
		OrderRecipe.Mix mix = recipe.mix();
		if (basin == null || mix == null)
			return false;
		boolean moved = false;
		List<ItemStack> stacks = carried.stacks();
		IFluidHandler tanks = basin.inputTank.getCapability();
		// Walking backwards lets stacks.remove(i) run without shifting the stacks still to visit.
		for (int i = stacks.size() - 1; i >= 0; i--) {
			ItemStack stack = stacks.get(i);
			boolean isIngredient = mix.items().stream()
					.anyMatch(p -> p.ingredient().test(stack));
			// A stack matching an item part always goes into the basin, even if it could also
			// serve as fuel or be poured.
			if (!isIngredient && isFuelFor(level, station, mix, stack)) {
				/* Fuel the burner does not take is set aside with the
				 * empties, and so is the container a taken fuel leaves. */
				BlockPos burner = station.dropOff().below();
				InteractionResultHolder<ItemStack> fed = BlazeBurnerBlock
						.tryInsert(level.getBlockState(burner), level, burner, stack.copyWithCount(1), false, false, false);
				if (fed.getResult().consumesAction()) {
					moved = true;
					empties.add(fed.getObject());
				} else
					empties.add(stack.copyWithCount(1));
				stack.shrink(1);
			} else if (!isIngredient && mix.fluidIn() != null && pours(level, stack, mix.fluidIn()) > 0) {
				/* Pour one container at a time until the tanks refuse
				 * a whole portion. */
				while (!stack.isEmpty()) {
					ItemStack one = stack.copyWithCount(1);
					Pair<FluidStack, ItemStack> emptied = GenericItemEmptying
							.emptyItem(level, one.copy(), true);
					// A portion the tanks cannot take whole stays in the carried stack.
					if (tanks.fill(emptied.getFirst(), IFluidHandler.FluidAction.SIMULATE) < emptied.getFirst().getAmount())
						break;
					tanks.fill(emptied.getFirst(), IFluidHandler.FluidAction.EXECUTE);
					// The real empty runs only after the fill succeeded. The container it leaves
					// is kept with the empties.
					empties.add(GenericItemEmptying.emptyItem(level, one, false).getSecond().copy());
					stack.shrink(1);
					moved = true;
				}
			} else {
				ItemStack rest = ItemHandlerHelper.insertItemStacked(basin.getInputInventory(), stack.copy(), false);
				if (rest.getCount() != stack.getCount())
					moved = true;
				// Whatever the input inventory refused stays carried.
				stack.setCount(rest.getCount());
			}
			if (stack.isEmpty())
				stacks.remove(i);
		}
		return moved;
	}

	@Override
	public boolean hasGoods(Level level, Station station) {
		BasinBlockEntity basin = basin(level, station);
		return basin != null && (anything(basin.getInputInventory()) || anything(basin.getOutputInventory()));
	}

	@Override
	public boolean busy(Level level, Station station, OrderRecipe recipe, Load empties) {
		BasinBlockEntity basin = basin(level, station);
		OrderRecipe.Mix mix = recipe.mix();
		if (basin == null || mix == null)
			return false;
		// The station stays busy while another craft's ingredients remain, the mixer runs, or
		// output items wait.
		if (canCraftMore(basin, mix) || machineRunning(level, station.machine()) || anything(basin.getOutputInventory()))
			return true;
		/* Still busy while the output tank holds enough to fill one of the
		 * carried empties. */
		if (mix.hasFluidOut()) {
			int inside = fluidAmount(basin.getTanks().getSecond().getCapability(),
					mix.fluidOut());
			for (ItemStack empty : empties.stacks())
				if (inside >= holds(level, empty, mix.fluidOut()) && holds(level, empty, mix.fluidOut()) > 0)
					return true;
		}
		return false;
	}

	@Override
	public ItemStack takeReady(Level level, Station station, OrderRecipe recipe) {
		BasinBlockEntity basin = basin(level, station);
		return basin == null ? ItemStack.EMPTY : takeOne(basin.getOutputInventory());
	}

	@Override
	public boolean collect(Level level, Station station, OrderRecipe recipe, Load empties, Load out) {
		BasinBlockEntity basin = basin(level, station);
		OrderRecipe.Mix mix = recipe.mix();
		if (basin == null || mix == null)
			return false;
		boolean moved = false;
		for (ItemStack s = takeOne(basin.getOutputInventory()); !s.isEmpty();
				s = takeOne(basin.getOutputInventory())) {
			out.add(s);
			moved = true;
		}
		if (mix.hasFluidOut()) {
			IFluidHandler tank = basin.getTanks().getSecond().getCapability();
			List<ItemStack> held = empties.stacks();
			for (int i = held.size() - 1; i >= 0; i--) {
				ItemStack empty = held.get(i);
				int volume = holds(level, empty, mix.fluidOut());
				while (!empty.isEmpty() && volume > 0
						&& fluidAmount(tank, mix.fluidOut()) >= volume) {
					FluidStack portion = mix.fluidOut().copyWithAmount(volume);
					// The item is filled from a copy first. The drain that follows must yield the
					// whole portion, or the filled item is dropped and filling stops.
					ItemStack filled = GenericItemFilling.fillItem(level, volume, empty.copyWithCount(1),
							portion.copy());
					if (filled.isEmpty() || tank.drain(portion, IFluidHandler.FluidAction.EXECUTE).getAmount()
							< volume)
						break;
					out.add(filled);
					empty.shrink(1);
					moved = true;
				}
				// Used-up empties leave the carried load. Walking backwards keeps the indexes
				// still to visit in place.
				if (empty.isEmpty())
					held.remove(i);
			}
		}
		return moved;
	}

	/** Takes from the input inventory first, then from the output. */
	@Override
	public ItemStack takeAnything(Level level, Station station) {
		BasinBlockEntity basin = basin(level, station);
		if (basin == null)
			return ItemStack.EMPTY;
		ItemStack taken = takeOne(basin.getInputInventory());
		return taken.isEmpty() ? takeOne(basin.getOutputInventory()) : taken;
	}

	private static ItemStack takeOne(IItemHandler handler) {
		for (int i = 0; i < handler.getSlots(); i++) {
			ItemStack in = handler.getStackInSlot(i);
			if (in.isEmpty())
				continue;
			// The whole slot is extracted at once, not a single item.
			ItemStack got = handler.extractItem(i, in.getCount(), false);
			if (!got.isEmpty())
				return got;
		}
		return ItemStack.EMPTY;
	}
}
