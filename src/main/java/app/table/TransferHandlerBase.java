package app.table;

/** Drop handler: decides on drags and drops and imports the dropped data. */
abstract class TransferHandlerBase {
}
