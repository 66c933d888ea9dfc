/*
 * Builds a customer order receipt as a list of Printooth printables, sends it to a Bluetooth
 * printer and waits for the outcome. The constructor reads the printer name, address and paper
 * width from the default shared preferences. It stores the printer in Paper under "paired
 * printer", and initPrinter later reads that entry to build the shared Printooth.printing
 * instance. printOrder clears status, installs callbacks that fill it, and lays out header,
 * customer, items, totals and footer at 32 columns for 58 mm paper or 24 for 48 mm. It then prints
 * and polls status until a callback sets it, while textLine, dividerLine and centerText supply the
 * column padding every section relies on.
 */
package app.phone

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.preference.PreferenceManager
import br.com.solbelio.lojista.models.Order
import io.paperdb.Paper
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.util.AppUtils
import kotlinx.coroutines.delay
import com.mazenrashed.printooth.Printooth
import com.mazenrashed.printooth.data.BluetoothPrinter
import com.mazenrashed.printooth.data.printable.ImagePrintable
import com.mazenrashed.printooth.data.printable.Printable
import com.mazenrashed.printooth.data.printable.RawPrintable
import com.mazenrashed.printooth.data.printable.TextPrintable
import com.mazenrashed.printooth.data.printer.DefaultPrinter
import com.mazenrashed.printooth.utilities.Printing
import com.mazenrashed.printooth.utilities.PrintingCallback

/**
 * Construction throws unless the paper width preference is 48 or 58, so any built instance lays
 * out for one of those two widths.
 */
class PrintUtils(val context: Context) {

    @Volatile
    private var status: Result? = null
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
    /**
     * Paper width in millimetres, only 48 or 58 after init; 48 selects the 24-column layouts and
     * any other value the 32-column ones.
     */
    private var paperWidth = 58

    init {
        val type = preferences.getString("pref_print_printer_name", "")
        val address = preferences.getString("pref_print_printer_address", "") ?: ""
        // The width is stored as a string; a missing value gives 58, and a non-numeric one makes
        // toInt throw NumberFormatException.
        val paperWidth = preferences.getString("pref_print_paper_width", null)?.toInt() ?: 58
        val printer = BluetoothPrinter(type, address)

        // The printer is saved before the width check, so it is stored even when construction then
        // throws; initPrinter reads it back under the same key.
        Paper.book().write("paired printer", printer);

        // Only 48 and 58 are accepted, so a stored "80", for example, ends construction with an
        // exception.
        if (paperWidth != 48 && paperWidth != 58) {
            throw IllegalAccessException("Invalid paper width")
        } else {
            this.paperWidth = paperWidth
        }
    }

    companion object {
        /**
         * A single line-feed byte, shared by all instances, used for blank lines and to end lines
         * that do not fill the width.
         */
        private val newLine = RawPrintable(byteArrayOf(0x0A))
    }

    val dividerLine: Printable
        get(){
            // 32 underscores for 58 mm and 24 for 48 mm, so the divider fills exactly one line at
            // either width.
            var s = "________________________________"
            if (paperWidth == 48) {
                s = "________________________"
            }
            return TextPrintable(s, 0, 1, 1, 0, 0, 0, 30, null, null)
        }

    /**
     * Pads content on the right with spaces to 24 or 32 columns so each entry fills one printer
     * line. Longer content is not cut, so callers wrap text first to keep each entry on one line.
     */
    fun textLine(content: String): Printable {
        val maxLength = if (paperWidth == 48) 24 else 32
        val text = String.format("%-"+(maxLength)+"s", content)
        return TextPrintable(text, 0, 0, 0, 0, 0, 0, 30, null, null)
    }

    /**
     * Builds the shared Printooth.printing only when it is null and reuses it afterwards. It needs
     * Printooth.init to have set Printooth.context and a printer saved under "paired printer", and
     * throws IllegalStateException otherwise.
     */
    fun initPrinter(){
        if (Printooth.printing == null) {
            val printerAdapter = DefaultPrinter()
            val pairedPrinter: BluetoothPrinter = Paper.book().read("paired printer", null)
                ?: throw IllegalStateException("No paired printer saved, Save one and retry!!")
            val context = Printooth.context
                ?: throw IllegalStateException("You must call Printooth.init()")

            Printooth.printing = Printing(printerAdapter, pairedPrinter, context)
        }

        // The callback is replaced on every call so results land in this instance's status. Errors
        // and connection failures store Failure with the message, a sent order stores Empty, and
        // onMessage and connectingWithPrinter leave status null, so printOrder keeps waiting.
        Printooth.printing!!.printingCallback = object : PrintingCallback {
            override fun onError(error: String) {
                status = Result.Failure(error)
            }

            override fun onMessage(message: String) {
            }

            override fun printingOrderSentSuccessfully() {
                status = Result.Empty.INSTANCE
            }

            override fun connectionFailed(error: String) {
                status = Result.Failure(error)
            }

            override fun connectingWithPrinter() {
            }
        }
    }

    suspend fun printOrder(order: Order): Result {
        // Cleared first so the polling loop at the end waits for this job's callback instead of
        // returning an earlier result.
        status = null

        // Must run before print, because the callback it installs is the only thing that ends the
        // wait loop.
        initPrinter()

        var printBytes = ArrayList<Printable>()

        printBytes.add(newLine)

        // The logo and two blank lines are added only when decoding yields a bitmap; a failure to
        // open the asset throws out of printOrder.
        loadLogo()?.let {
            printBytes.add(ImagePrintable(it, 1, 0, null))
            printBytes.add(newLine)
            printBytes.add(newLine)
        }

        // On 58 mm, order 123 gives "PEDIDO ONLINE #123", 18 characters, which centerText pads
        // with 7 spaces on each side to 32. The 48 mm branch uses a shorter title so it fits in 24
        // columns.
        var title = "PEDIDO ONLINE #" + order.id
        var size = 32

        if (paperWidth == 48) {
            title = "PEDIDO #" + order.id
            size = 24
        }

        printBytes.add(
                TextPrintable(
                        centerText(title, size),
                        0,
                        1,
                        0,
                        0,
                        0,
                        0,
                        30,
                        null,
                        null
                )
        )

        printBytes.add(dividerLine)

        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH)
        printBytes.add(textLine("Data : "+sdf.format(order.createdAt)))

        order.delivery?.method

        var method = ""

        // Any method other than exactly "delivery", including a null delivery, is printed as
        // pickup.
        if (order.delivery?.method == "delivery") {
            method = "Tipo : Entrega"
        } else {
            method = "Tipo : Retirada"
        }

        printBytes.add(textLine(method))



        var customerName = "       "

        // The name is wrapped at 25 or 17 columns so the 7-character "Nome : " label or the
        // 7-space indent brings each line to 32 or 24. Only the first chunk carries the label.
        order.customer?.let { c ->
            c.name?.let { n ->
                var name = AppUtils.stripAccent(n.trim())
                var splitName: List<String?>? = null
                if (paperWidth != 48) {
                    val size = 25
                    splitName = AppUtils.splitByWidth(name, size)
                } else {
                    val size = 17
                    splitName = AppUtils.splitByWidth(name, size)
                }

                var l = 1

                for (name in splitName) {
                    customerName = "Nome : " + name

                    if (l != 1) {
                        customerName = "       " + name
                    }

                    printBytes.add(textLine(customerName))
                    l++
                }
            }
        }

        val ph = PhoneUtils()

        val phones = ArrayList<String>()

        // The landline is printed when valid. The cell phone is added only if it is valid and not
        // the same number as the landline, so an identical pair prints once.
        order.customer?.phone?.let { p ->
            if (ph.isValid(p)) {
                phones.add(ph.format(p))
            }
        }

        order.customer?.cellPhone?.let { p ->
            if (ph.isValid(p) && !ph.isSamePhone(order.customer?.phone, p)) {
                phones.add(ph.format(p))
            }
        }

        // The first phone follows "Tel. : " and later ones are indented by the same 7 columns.
        if (phones.size > 0) {
            var supply = "       "
            var i = 1

            for (p in phones) {
                supply = "Tel. : " + p

                if (i != 1) {
                    supply = "       " + p
                }

                printBytes.add(textLine(supply))
                i++
            }
        }

        if (order.delivery?.method == "delivery") {

            // Parts are joined as address1, ", number", " - address3", " - address2" and " -
            // city". Each later part is skipped when blank, while address1 is added even if empty;
            // "Rua A", "10" and city "X" give "Rua A, 10 - X".
            order.customer?.address?.let { addr ->
                var address = ""

                addr.address1?.let { a ->
                    address = address + AppUtils.stripAccent(a.trim())
                }

                addr.number?.let { n ->
                    if (n.trim().length > 0) {
                        address = address + ", " + n.trim()
                    }
                }

                addr.address3?.let { a ->
                    if (a.trim().length > 0) {
                        address = address + " - " + a.trim()
                    }
                }

                addr.address2?.let { a ->
                    if (a.trim().length > 0) {
                        address = address + " - " + a.trim()
                    }
                }

                addr.city?.let { c ->
                    if (c.trim().length > 0) {
                        address = address +  " - " +c.trim()
                    }
                }

                address = AppUtils.stripAccent(address)

                //end address
                var l = 25

                if (paperWidth == 48) {
                    l = 17
                }

                // Wrapped at 25 or 17 columns to fit after the 7-character label. The first chunk
                // follows "End. : " untrimmed, and later ones are trimmed and indented 7 spaces.
                var splitAddress = AppUtils.splitByWidth(address, l)

                if (splitAddress.size > 0) {
                    var supply = "       "
                    var i = 1

                    for (name in splitAddress) {
                        var address = supply + name.trim()

                        if (i == 1) {
                            address = "End. : " + name
                        }

                        printBytes.add(textLine(address))
                        i++
                    }
                }

                //reference
                addr.reference?.let { ref ->
                    if (ref.trim().length > 0) {
                        var address = AppUtils.stripAccent(ref.trim())
                        // The reference uses the same wrap widths and 7-column label layout as the
                        // address, with "Ref. : " on the first chunk only.
                        var splitReference = AppUtils.splitByWidth(address, if (paperWidth != 48) 25 else 17)

                        if (splitReference.size > 0) {
                            var supply = "       "
                            var i = 1

                            for (name in splitReference) {
                                var address = supply + name.trim()

                                if (i == 1) {
                                    address = "Ref. : " + name
                                }

                                printBytes.add(textLine(address))
                                i++
                            }
                        }
                    }
                }
                //end reference
            }
            //end address
        } else {
            // Pickup orders print this fixed line in place of the customer's address.
            printBytes.add(textLine("End. : Cliente ira retirar."))
        }

        printBytes.add(dividerLine)

        // Prices are always shown with two decimals, so 12.5 becomes "12.50".
        val df = DecimalFormat("0.00")
        var itemsLength = 0;

        order.items?.let { items ->
            itemsLength = items.size
            var l = 1

            for (item in items) {
                var name = AppUtils.stripAccent(item.name);
                var price = ""
                var itemString = ""

                if (paperWidth != 48) {
                    //nome produto
                    itemString = "# "+item.quantity+"x "+name
                    // On 58 mm the quantity and name are padded to 24 columns and "R$" plus a
                    // 6-wide price adds 8. Two of an item at 12.5 print "# 2x Pizza", padding,
                    // then "R$ 12.50" in 32 columns. If prefix and name together exceed 24
                    // characters, the name is not wrapped and the line runs past 32.
                    itemString = String.format("%1$-24s", itemString)

                    //valor do produto
                    price = "R$"
                    var price2 = String.format("%1$6s", df.format(item.price))
                    price += price2

                    itemString += price
                    printBytes.add(textLine(itemString))
                } else {
                    //nome produto
                    itemString = "# "+item.quantity+"x "+name

                    // On 48 mm the name alone is wrapped at 10 columns. The first chunk gets the
                    // quantity prefix padded to 16 plus the 8-character price, making 24, and
                    // later chunks are indented 2 spaces. A line feed separates chunks but none
                    // follows the last one.
                    var splitItemString = AppUtils.splitByWidth(name, 10)

                    //valor do produto
                    price = "R$"
                    var price2 = String.format("%1$6s", df.format(item.price))
                    price += price2
                    var ilen = splitItemString.size
                    var i = 1

                    for (name in splitItemString) {
                        var itemLine = "  "+name

                        if (i == 1) {
                            itemLine = "# "+item.quantity+"x "+name
                            itemLine = String.format("%1$-16s", itemLine)
                            itemLine +=  price
                        }

                        printBytes.add(textLine(itemLine))

                        if (i != ilen) {
                            printBytes.add(newLine)
                        }
                        i++
                    }
                }

                // Two line feeds close the item's name and price before its description, options
                // and note.
                printBytes.add(newLine)
                printBytes.add(newLine)

                //descricao produto
                var splitDesc: List<String?>? = null
                // The description is split on "/" into entries, and each is wrapped at 30 or 22 so
                // the 2-space indent makes 32 or 24. Every wrapped line gets its own line feed.
                val descriptions = item.description?.trim()?.split("/")

                if (descriptions != null) {
                    for (desc in descriptions) {
                        if (paperWidth != 48) {
                            splitDesc = AppUtils.splitByWidth(AppUtils.stripAccent(desc), 30)
                        } else {
                            splitDesc = AppUtils.splitByWidth(AppUtils.stripAccent(desc), 22)
                        }

                        for (txt in splitDesc) {
                            printBytes.add(textLine("  "+txt.trim()))
                            printBytes.add(newLine)
                        }
                    }
                }
                //end descricao

                //opcionais
                if (item.options != null) {
                    var price: List<String>? = null

                    if (item.priceOptions != null) {
                        // Option prices are a "|"-separated list matched to options by position.
                        // priceOptions therefore needs at least as many entries as there are
                        // "/"-separated options, each parseable as a Double; without priceOptions
                        // every option shows 0.00.
                        price = item.priceOptions?.split("|")
                    }

                    var options: List<String>

                    options = item.options?.trim()?.split("/") as List<String>

                    var splitOptionName: List<String?>?
                    var i = 0

                    for (option in options) {
                        // Option names wrap at 21 or 13. The first chunk is padded to that width
                        // after a 2-space indent and followed by the 8-character price, giving 31
                        // or 23 columns; 1.5 becomes " 1.50" and then "R$  1.50".
                        var l = 21

                        if (paperWidth == 48) {
                            l = 13
                        }

                        splitOptionName = AppUtils.splitByWidth(AppUtils.stripAccent(options[i].trim()), l)

                        // k marks the first chunk of the current option, while i indexes both the
                        // option and its price.
                        var k = 1

                        for (on in splitOptionName) {
                            var optionName = on

                            var p = 0.0

                            if (price != null) {
                                p = price[i].toDouble()
                            }

                            var optionPrice = "R$"
                            var optionPrice2 = String.format("%1$5s", df.format(p))
                            optionPrice += String.format("%1$6s", optionPrice2)

                            if (k == 1) {
                                optionName = "  " + String.format("%1$-"+l+"s", optionName.trim())
                                optionName += optionPrice
                            } else {
                                optionName = "  " + optionName
                            }

                            printBytes.add(textLine(optionName))
                            printBytes.add(newLine)
                            k++
                        }
                        i++
                    }
                }
                //end options

                //observacao
                item.note?.let { note ->
                    if (!TextUtils.isEmpty(note.trim())) {
                        // A non-blank note starts after a blank line and is wrapped at 24 or 16,
                        // so the 7-character "  Obs: " label plus the text fits in 31 or 23
                        // columns. The label is printed only before the first chunk, and later
                        // chunks start at the left margin.
                        printBytes.add(newLine)
                        var size = 24

                        if (paperWidth == 48) {
                            size = 16
                        }

                        var splitNote = AppUtils.splitByWidth(note.trim(), size)
                        var n = 1

                        for (txt in splitNote) {
                            if (n == 1) {
                                printBytes.add(
                                    TextPrintable(
                                        "  Obs: ",
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        0,
                                        30,
                                        null,
                                        null
                                    )
                                )
                            }

                            var t = AppUtils.stripAccent(txt.trim())
                            printBytes.add(
                                TextPrintable(
                                    t,
                                    0,
                                    0,
                                    0,
                                    0,
                                    1,
                                    0,
                                    30,
                                    null,
                                    null
                                )
                            )

                            printBytes.add(newLine)
                            n++
                        }
                    }
                }

                // Every item except the last gets one more line feed to separate it from the next.
                // When items is null this loop never runs.
                if (l != itemsLength) {
                    printBytes.add(newLine)
                }

                l++
            }
        }

        printBytes.add(dividerLine)

        // The customer's order note is printed in one printable and followed by another divider,
        // but only when it is not blank.
        order.customerNote?.let { note ->
            if (!TextUtils.isEmpty(note.trim())) {
                note.trim().let { n ->
                    val text = AppUtils.stripAccent(n)
                    printBytes.add(
                        TextPrintable(
                            text,
                            0,
                            1,
                            1,
                            0,
                            0,
                            0,
                            30,
                            null,
                            null
                        )
                    )
                }

                printBytes.add(dividerLine)
            }
        }

        // The total starts at order.totalPrice and adds the delivery fee only for delivery orders
        // with a positive fee, so 35.00 plus a 5.00 fee gives 40.00 before any discount.
        var orderValue =  order.totalPrice
        var deliveryTax = 0.0

        order.delivery?.let { delivery ->
            deliveryTax = delivery.fee
        }

        if (order.delivery?.method == "delivery" && deliveryTax > 0) {
            orderValue += deliveryTax
        }

        // A positive discount comes off the total, as on the order details screen: 45.00 - 5.00
        // gives 40.00.
        order.payment?.discount?.let { discount ->
            if (discount > 0) {
                orderValue -= discount
            }
        }

        var paymentMethodLabel = "Forma Pagamento : "

        var ln = if (paperWidth == 48) 11 else 14

        // The payment method is wrapped at 14 columns, 11 on 48 mm. On 58 mm the 18-character
        // label plus 14 gives 32, and later lines are indented by 18 spaces.
        var paymentMethods = AppUtils.splitByWidth(AppUtils.stripAccent(order.payment?.method), ln)

        // On 58 mm each summary label is 26 characters and the amount is right-aligned in 6,
        // filling 32 columns. Amounts of 1000.00 or more take 7 characters and lengthen the line.
        if (paperWidth != 48) {
            /***  valor dos produtos ***/
            var txt = "Valor Produtos  :      R$ "
            var opt = String.format("%1$6s", df.format(order.getTotalPrice()))
            txt += opt
            printBytes.add(textLine(txt))

            /***  taxa de entrega ***/
            if (order.delivery?.method == "delivery") {
                txt = "Taxa de Entrega :      R$ "
                // The fee line is printed for every delivery order, even with a zero fee, while
                // the total adds only a positive fee.
                opt = String.format("%1$6s", df.format(order.delivery?.fee))
                txt += opt
                printBytes.add(textLine(txt))
            }

            /***  desconto ***/
            order.payment?.discount?.let { discount ->
                if (order.payment?.discount!! > 0) {
                    txt = "Desconto        :      R$ "
                    opt = String.format("%1$6s", df.format(order.payment?.discount!!))
                    txt += opt
                    printBytes.add(textLine(txt))
                }
            }

            /***  total ***/
            txt = "Valor Total     :      R$ "
            opt = String.format("%1$6s", df.format(orderValue))
            txt += opt
            printBytes.add(textLine(txt))

            /***  forma de pagamento ***/
            var i = 1

            // Each payment-method chunk is right-aligned in ln columns. The first follows the
            // label and later ones follow an 18-space indent of the same width.
            for (name in paymentMethods) {
                var t = "                  "+String.format("%1$"+ln+"s", name)

                if (i == 1) {
                    t = paymentMethodLabel+String.format("%1$"+ln+"s", name)
                }

                printBytes.add(textLine(t))
                i++
            }

            // Change lines are printed only when the method is exactly "Dinheiro", and changeFor
            // must then be non-null or the !! throws. The amount to return is shown only when
            // changeFor exceeds the total, so 50.00 against a 42.50 total gives 7.50.
            if (order.payment?.method == "Dinheiro") {
                /***  troco ***/
                txt = "Troco para      :      R$ "
                opt = String.format("%1$6s", df.format(order.payment?.changeFor))
                txt += opt
                printBytes.add(textLine(txt))

                if (order.payment?.changeFor!! > orderValue) {
                    var back = order.payment?.changeFor!! - orderValue
                    txt = "Devolver        :      R$ "
                    opt = String.format("%1$6s", df.format(back!!))
                    txt += opt
                    printBytes.add(textLine(txt))
                }
            }
        } else {
            /***  valor dos produtos ***/
            var txt = "Produtos   :   R$ "
            // On 48 mm each label is 18 characters and the amount is right-aligned in 6, giving 24
            // columns.
            var opt = String.format("%1$6s", df.format(order.getTotalPrice()))
            txt += opt
            printBytes.add(textLine(txt))

            /***  taxa de entrega ***/
            if (order.delivery?.method == "delivery") {
                txt = "Entrega    :   R$ "
                opt = String.format("%1$6s", df.format(order.delivery?.fee))
                txt += opt
                printBytes.add(textLine(txt))
            }

            /***  desconto ***/
            order.payment?.discount?.let { discount ->
                if (order.payment?.discount!! > 0) {
                    txt = "Desconto   :   R$ "
                    opt = String.format("%1$6s", df.format(order.payment?.discount!!))
                    txt += opt
                    printBytes.add(textLine(txt))
                }
            }

            /***  total ***/
            txt = "Total      :   R$ "
            opt = String.format("%1$6s", df.format(orderValue))
            txt += opt
            printBytes.add(textLine(txt))

            /***  forma de pagamento ***/
            var i = 1

            // The 13-character label plus an 11-wide method fills 24 columns, and later chunks get
            // a 13-space indent.
            paymentMethodLabel = "Forma Pgto : "

            for (name in paymentMethods) {
                var t = "             "+String.format("%1$11s", name)

                if (i == 1) {
                    t = paymentMethodLabel+String.format("%1$11s", name)
                }

                printBytes.add(textLine(t))
                i++
            }

            if (order.payment?.method == "Dinheiro") {
                /***  troco ***/
                txt = "Troco para :   R$ "
                opt = String.format("%1$6s", df.format(order.payment?.changeFor))
                txt += opt
                printBytes.add(textLine(txt))

                if (order.payment?.changeFor!! > orderValue) {
                    var back = order.payment?.changeFor!! - orderValue
                    txt = "Devolver   :   R$ "
                    opt = String.format("%1$6s", df.format(back!!))
                    txt += opt
                    printBytes.add(textLine(txt))
                }
            }
        }

        // A line of spaces comes first, then the non-fiscal notice padded by hand to 32 or 24
        // columns so it sits centred.
        if (paperWidth != 48) {
            printBytes.add(
                    TextPrintable(
                            "                                ",
                            0,
                            1,
                            0,
                            0,
                            1,
                            0,
                            30,
                            null,
                            null
                    )
            )
            printBytes.add(
                    TextPrintable(
                            "      DOCUMENTO NAO FISCAL      ",
                            0,
                            1,
                            1,
                            0,
                            1,
                            0,
                            30,
                            null,
                            null
                    )
            )
        } else {
            printBytes.add(
                    TextPrintable(
                            "                        ",
                            0,
                            1,
                            0,
                            0,
                            1,
                            0,
                            30,
                            null,
                            null
                    )
            )
            printBytes.add(
                    TextPrintable(
                            "  DOCUMENTO NAO FISCAL  ",
                            0,
                            1,
                            1,
                            0,
                            1,
                            0,
                            30,
                            null,
                            null
                    )
            )
        }

        // Prints the time of printing, not the order time, using the same date pattern as the
        // order date.
        val headerInfo = sdf.format(Date())
        printBytes.add(textLine(headerInfo))

        var appInfo = ""
        // On 48 mm the app line would not fit in 24 columns, so it is split over two lines.
        if (paperWidth != 48) {
            appInfo = "Demo Store v1.12.0 - Android     "
        } else {
            printBytes.add(textLine("Demo Store v1.12.0     "))
            printBytes.add(newLine)
            appInfo = "Android"
        }
        printBytes.add(textLine(appInfo))

        // Four line feeds advance the paper past the last line of text.
        printBytes.add(newLine)
        printBytes.add(newLine)
        printBytes.add(newLine)
        printBytes.add(newLine)

        // Builds Printooth.printing the same way as initPrinter if it is null at this point.
        if (Printooth.printing == null) {
            val printerAdapter = DefaultPrinter()
            val pairedPrinter: BluetoothPrinter = Paper.book().read("paired printer", null)
                ?: throw IllegalStateException("No paired printer saved, Save one and retry!!")
            val context = Printooth.context
                ?: throw IllegalStateException("You must call Printooth.init()")

            Printooth.printing = Printing(printerAdapter, pairedPrinter, context)
        }

        Printooth.printing!!.print(printBytes)

        // wait until the printing callback reports a result
        while (status == null) {
            // Suspends in 500 ms steps, so the coroutine does not block its thread. There is no
            // timeout, so if no callback sets status this call keeps waiting.
            delay(500)
        }
        // Returns Failure carrying the library's message, or Empty when the order was sent.
        return status!!
    }

    /**
     * Right-aligns str in a width that puts half the free space before it, then pads the rest on
     * the right. For "PEDIDO #12" at 24, (24-10)/2+10 = 17, giving 7 spaces before and 7 after; an
     * odd remainder puts the extra space after. A str longer than size comes back unpadded.
     */
    fun centerText(str: String, size: Int): String {
        var text2 = String.format("%${(size - str.length) / 2 + str.length}s", str)
        return String.format("%-${size}s", text2)
    }

    /**
     * Reads the print_header.bmp asset, and use closes the stream. decodeStream returns null for
     * data it cannot decode, in which case no logo is printed. Any exception, such as a missing
     * asset, is rethrown as IllegalStateException carrying its message.
     */
    fun loadLogo(): Bitmap? {

        try {
            context.assets.open("print_header.bmp").use { inputStream ->
                return BitmapFactory.decodeStream(inputStream)
            }
        } catch (exc: Exception) {
            throw IllegalStateException(
                    exc.message ?: "Failed to retrieve the logo image"
            )
        }
    }
}
